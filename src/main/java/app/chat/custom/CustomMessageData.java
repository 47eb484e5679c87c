package app.chat.custom;

/**
 * 사용자 정의 메시지 데이터 (JSON)
 */
@SuppressWarnings("unused")
public class CustomMessageData {

    /**
     * Fields missing from the JSON keep these initial values, because Gson uses the implicit
     * no-arg constructor.
     */
    public static final String TEXT_TYPE_TEXT_LINK = "text_link";

    public static final int TEXT_PLAIN = 0;

    public static final int TEXT_LINK = 1;

    // 类型
    public String type = TEXT_TYPE_TEXT_LINK;

    // 메시지 내용
    public String text = "欢迎加入云通信IM大家庭！";

    // 링크
    public String link = "https://cloud.tencent.com/document/product/269/3794";

    // 메시지 유형
    public int messageType = TEXT_PLAIN;
}

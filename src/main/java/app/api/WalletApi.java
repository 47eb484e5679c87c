/*
 * Static wrappers for wallet endpoints covering payout accounts, bank cards, bills, recharge,
 * withdrawal and transfers. Each method builds form parameters and POSTs them through EasyHttp
 * with a timestamp; getRechargeParams is the only one sent without an access token. Card binding
 * and recharge each have a separate confirming call that sends an SMS code under "yzmcode", along
 * with the card id or order id. No state is kept between calls.
 */
package app.api;

import android.text.TextUtils;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpHeaders;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.bean.CardInfo;
import com.torteren.tximprojectnew.bean.RechargeParam;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.component.network.request.TransferCashInfo;

public class WalletApi {

    /**
     * 修改支付宝账号
     */
    public static void updateAlipayAccount(String name,
                                           String account,String qrCode,CallBack<StringResult> callBack){
        // Sends the name, the account and the QR code string as three separate form fields.
        HttpParams params = new HttpParams();
        params.put("xingming",name);
        params.put("zhifubao",account);
        params.put("zhifubaoerweima",qrCode);
        EasyHttp.post("appuser/updateZhiFuBao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    public static void updateBankCard(String name,
                                      String cardNumber,String bankAccount,CallBack<StringResult> callBack){
        // The bankAccount argument is sent under "yinhang" and cardNumber under "yinhangka".
        HttpParams params = new HttpParams();
        params.put("yhxingming",name);
        params.put("yinhangka",cardNumber);
        params.put("yinhang",bankAccount);
        EasyHttp.post("appuser/updateYinHang")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    /**
     * 绑定银行卡
     * @param name 姓名
     * @param identity 身份证号
     * @param cardNumber 银行卡号
     * @param phoneNumber 手机号
     */
    public static void bindBankCard(String name,String identity,
                                    String cardNumber,String phoneNumber,
                                    CallBack<StringResult> callBack){
        // Sends all four identity and card fields in one request. The card is not confirmed here;
        // that is done later by confirmBankCardBinding.
        HttpParams params = new HttpParams();
        params.put("yinhangkahao",cardNumber);
        params.put("shenfenzhenghao",identity);
        params.put("phone",phoneNumber);
        params.put("xingming",name);
        EasyHttp.post("appyinhangka/bangDingYinHang")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    public static void confirmBankCardBinding(String bankCardId,String smsCode,
                                              CallBack<StringResult> callBack){
        // Each chained params call adds one field. The card id is a String here, while
        // deleteBankCard and getBankCard take an int.
        EasyHttp.post("appyinhangka/queRenBangDing")
                .params("yinhangkaid", bankCardId)
                .params("yzmcode", smsCode)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    /**
     * 删除银行卡
     */
    public static void deleteBankCard(int bankAccountId,
                                      CallBack<StringResult> callBack){
        // Deletes the card by its int id. The reply is only a string result.
        EasyHttp.post("appyinhangka/del")
                .params("yinhangkaid",bankAccountId)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    /**
     * 账单列表 getBillList
     * @param page 页码
     */
    public static void getBillList(int page,
                                   CallBack<ListResult<BillData>> callBack){
        HttpParams params = new HttpParams();
        // Key "1" carries the current time in milliseconds, so two requests for the same page
        // never have identical parameters.
        params.put("1",System.currentTimeMillis());
        params.put("pageNo",page);
        EasyHttp.post("appshourumingxi/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    /**
     * get 查看单张银行卡
     */
    public static void getBankCard(int bankAccountId,
                                   CallBack<BaseResult<CardInfo>> callBack){
        // This is the only call that passes a non-empty setDataName value ("yinhangka"). The reply
        // is parsed as a single CardInfo.
        EasyHttp.post("appyinhangka/get")
                .params("yinhangkaid", bankAccountId)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("yinhangka")
                .submit(callBack);
    }

    /**
     * 银行卡列表
     */
    public static void listBankCards(CallBack<ListResult<CardInfo>> callBack){
        // Sends no parameters and no setDataName call, relying only on the token to pick the
        // user's cards.
        EasyHttp.post("appyinhangka/list")
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 获取充值相关参数
     */
    public static void getRechargeParams(CallBack<ListResult<RechargeParam>> callBack){
        // This is the only wallet call sent without an access token.
        EasyHttp.post("appchongzhi/canshu")
                .accessToken(false)
                .timeStamp(true)
                .submit(callBack);

    }

    /**
     * 根据提现金额获取服务费
     * @param money
     */
    public static void getServiceFee(String money,
                                     CallBack<BaseResult<ServiceFeeBean>> callBack){
        HttpParams params = new HttpParams();
        // The amount is passed as the caller's String, unparsed and unvalidated.
        params.put("money",money);
        EasyHttp.post("apptixian/shouxvfei")
                .params(params)
                .timeStamp(true)
                .accessToken(true)
                .submit(callBack);
    }

    /**
     * 提现
     * @param bankAccountId 银行账号id
     * @param money 金额
     * @param verifyCode 验证码
     */
    public static void applyWithdrawal(int bankAccountId,float money,
                                       String payPassword,String verifyCode,
                                       CallBack<StringResult> callBack){
        HttpParams params = new HttpParams();
        // The same "1" millisecond field as in getBillList is added. The amount is a float.
        params.put("1",System.currentTimeMillis());
        params.put("yinhangkaid",bankAccountId);
        params.put("money",money);
        params.put("zhifumima",payPassword);
        // The code is skipped only when it is null. An empty string is still sent as "ydcode".
        if(verifyCode != null){
            params.put("ydcode",verifyCode);
        }
        EasyHttp.post("apptixian/shenQing")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    public static void rechargeBankCard(int bankAccountId, int rechargeParamId,
                                        String androidCode, String smsCode,
                                        CallBack<StringResult> callBack){
        HttpParams params = new HttpParams();
        params.put("yinhangkaid",bankAccountId);
        params.put("chongzhiid",rechargeParamId);
        // The PhoneCode header is added only when androidCode is non-null. The headers object is
        // passed to the request even when it is empty.
        HttpHeaders headers = new HttpHeaders();
        if(androidCode != null){
            headers.put("PhoneCode",androidCode);
        }
        // The SMS code uses the "ydcode" key, the same one applyWithdrawal uses.
        if(smsCode != null){
            params.put("ydcode",smsCode);
        }
        EasyHttp.post("appchongzhi/chongzhione")
                .params(params)
                .headers(headers)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    /**
     * 充值确认
     * @param orderId 订单id
     * @param smsCode 验证码
     */
    public static void confirmRecharge(String orderId, String smsCode,
                                       CallBack<StringResult> callBack){
        // The second recharge step sends the order id, with the SMS code now under "yzmcode".
        EasyHttp.post("appchongzhi/chongzhitwo")
                .params("orderid",orderId)
                .params("yzmcode",smsCode)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);
    }

    public static void transferCash(TransferCashInfo transferCashInfo,CallBack<StringResult> callBack){
        HttpParams params = new HttpParams();
        // TextUtils.isEmpty treats both null and "" as empty, so the code field is left out in
        // both cases. A null transferCashInfo would throw here.
        if(!TextUtils.isEmpty(transferCashInfo.allopatryCode)){
            params.put("code",transferCashInfo.allopatryCode );
        }
        // The friend code, amount and payment password are sent even when null or empty.
        params.put("haoyoutxcode", transferCashInfo.txCode);
        params.put("money", transferCashInfo.money);
        params.put("zhifumima",transferCashInfo.paypass);
        EasyHttp.post("appzhuanzhang/zhuanzhang")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("")
                .submit(callBack);

    }
}

/*
 * Builds a red-packet history on the server, then checks the records screen. A second user gets
 * money and a pay password and sends one packet of 8.88 to the test user. The test user claims it
 * and sends two back, of 3 and 2.5. The screen must show one received packet for 8.88 and, on the
 * sent tab, two totalling 5.50.
 */
package com.torteren.tximprojectnew.mine;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.BillDetailsActivity;
import com.torteren.tximprojectnew.ui.modules.mine.RedPacketRecordsActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Received and sent red-packet records with their totals, reached and left by taps on the screen. */
@RunWith(AppRunner.class)
public class PacketRecordsTest {
    @Test
    public void receivedAndSentRecordsWithTotals() {
        Peer me = Mine.open();
        String friend = App.newUser("老王").get("userphone").toString();
        // Both accounts get 100 so each can pay for the packets sent below.
        StubServer.addMoney(friend, "100");
        StubServer.addMoney(me.login, "100");
        Api.payPassword(friend, App.PAY);
        Peer other = new Peer(friend);
        Api.ok("apphongbao/fahongbao", other.token, "leixing", "1", "jieshoutxcode", me.tx, "money", "8.88", "shuliang", "1", "zhifumima", App.PAY);
        // The new packet's id comes from the sender's first page of records fetched with leixing
        // 2. It is the only entry there.
        List<Map<String, Object>> sent = (List<Map<String, Object>>) Api.ok("apphongbaojiLu/list", other.token, "leixing", "2", "pageNo", "1").get("list");
        // The id arrives as a Number and goes through intValue before becoming the string the
        // claim call takes, so 12.0 would become "12".
        Api.ok("apphongbao/lingqu", me.token, "hongbaoid", String.valueOf(((Number) sent.get(0).get("hongbaoid")).intValue()));
        // The test user's pay password is set only now, just before his own two sends.
        Api.payPassword(me.login, App.PAY);
        Api.ok("apphongbao/fahongbao", me.token, "leixing", "1", "jieshoutxcode", other.tx, "money", "3", "shuliang", "1", "zhifumima", App.PAY);
        Api.ok("apphongbao/fahongbao", me.token, "leixing", "1", "jieshoutxcode", other.tx, "money", "2.5", "shuliang", "1", "zhifumima", App.PAY);

        Mine.wallet();
        Mine.tap("红包记录");
        RedPacketRecordsActivity records = App.waitFor(RedPacketRecordsActivity.class);
        Mine.waitText(R.id.packet_records_tv_number, "1");
        // The received total is the single 8.88 packet followed by the currency unit string.
        Mine.waitText(R.id.packet_records_tv_money, "8.88" + records.getString(R.string.currency_unit));
        App.text("老王");
        App.click(R.id.packet_records_rb_sent);
        Mine.waitText(R.id.packet_records_tv_number, "2");
        // The sent total is 3 + 2.5 = 5.50, shown with two decimals; the rows show the amounts as
        // 3.00 and 2.50.
        Mine.waitText(R.id.packet_records_tv_money, "5.50" + records.getString(R.string.currency_unit));
        App.text("3.00");
        App.text("2.50");
        // The title's back icon is touched at its position, so leaving goes through the on-screen
        // control rather than a back press.
        App.tapAt(App.view(R.id.page_title_left_icon));
        App.waitFor(BillDetailsActivity.class);
    }
}

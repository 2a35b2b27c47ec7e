package com.galviza.gcd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.Constants;
import com.galviza.gcd.sdk.config.PayReq;
import com.galviza.gcd.sdk.http.resp.LogInRsp;
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem;
import com.galviza.gcd.sdk.ui._page.ResultPage;
import com.galviza.gcd.sdk.ui._page.SelectBankPage;
import com.galviza.gcd.sdk.ui._page.v2.AddNewBankCardOrAccountActivity;
import com.galviza.gcd.sdk.ui._page.v2.LoadingPage;
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage;
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page;
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page;
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage;
import com.galviza.gcd.sdk.ui.view.GCDButton;
import com.galviza.gcd.sdk.ui.view.InputView2;
import com.galviza.gcd.sdk.ui.view.PinEntryView;
import com.galviza.gcd.sdk.util.AmountUtil;
import com.google.gson.JsonObject;
import com.jalrevo.lib.ui.indicator.RoundCornerIndicator;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.mall.view.AndroidToJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashierDeskTest {

    @Test
    public void payAfterInitTakesTheOrderForTheCashier() {
        Application app = RuntimeEnvironment.getApplication();
        assertThrows(IllegalArgumentException.class, () -> CashierDesk.init(app, new CashierDesk.Builder()));

        CashierDesk.Builder builder = new CashierDesk.Builder();
        builder.setAppId("merchant-app");
        builder.setAppKey("merchant-key");
        builder.setEnv(CashierDesk.ENV_PROD);
        // a merchant's screen starts the SDK
        CashierDesk.init(Robolectric.buildActivity(Activity.class).setup().get(), builder);

        PayReq req = new PayReq();
        req.country = CashierDesk.Country.NG;
        req.productName = "Coins";
        req.orderAmount = 150000;
        req.merchantOrderNo = "order-7";
        CashierDesk.pay(req, result -> { });

        assertEquals(150000, ConfigCenter.get().orderAmount);
        assertEquals("order-7", ConfigCenter.get().merchantOrderNo);
    }

    @Test
    public void amountsInCentsShowWithThousandsSeparatorsAndTwoDecimals() {
        CashierDesk.getVal(RuntimeEnvironment.getApplication(), "name");
        assertEquals("6,000,000.00", AmountUtil.getAmountStringWithThousandCharacter(600000000));
        assertEquals("0.50", AmountUtil.getAmountStringWithThousandCharacter(50));
        assertEquals("0.00", AmountUtil.getAmountStringWithThousandCharacter(0));
        assertEquals("150,000", AmountUtil.getAmountStringWithThousandCharacterNoPoint(15000000));
        assertEquals("2", AmountUtil.getAmountStringWithThousandCharacterNoPoint(250));
        assertEquals("\u20A6" + "1,234.56", AmountUtil.getAmountWithCurrency(123456));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The page the flow opens next, as the user sees it. */
    private static <T extends Activity> T next(Class<T> page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(page.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(page, started[0]).setup().get();
    }

    /** A finger's tap (the SDK's buttons answer touches only). */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The code the server's log shows for an address (it stands for the SMS). */
    private static String code(String address) throws Exception {
        List<String> lines = Files.readAllLines(Store.LOG.toPath());
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("verify code for " + address + ": ")) {
                return lines.get(i).substring(lines.get(i).lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no code for " + address);
    }

    private static boolean orderHas(StubServer server, String field) {
        JsonObject order = server.store.find("gatewayOrders", "orderNo", "gw-77");
        return order != null && order.has(field);
    }

    @Test
    @Config(application = MusicApplication.class)
    public void theSubscriptionPagesOrderEndsUnpaidAndTheAppHearsIt() throws Exception {
        TestBackend.deviceSetUp();
        StubServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("gcd_sdk_env", Context.MODE_PRIVATE).edit().putString("BASE_URL", "https://" + server.host()).commit();

        // the subscription page sets the cashier up with the app's id, then hands it an order
        UWNCWebActivity web = Robolectric.buildActivity(UWNCWebActivity.class,
                new Intent().putExtra("uwnc_web_key_url", "https://m.musicsite.example/SubCenter/index.html")).setup().get();
        WebView webView = web.findViewById(com.belnelin.drarelia.R.id.bp_webView);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        Constants.initEnv(Constants.ENV); // the SDK's environment, as set up, with the gateway setting
        ((AndroidToJs) shadowOf(webView).getJavascriptInterface("UWNC")).callNative("{\"ncmd\":\"CallUpJalrevoSDKSub\","
                + "\"nparams\":{\"orderAmount\":25,\"orderNo\":\"sub-77\",\"productName\":\"VIP\",\"sdkSessionId\":\"gw-77\",\"payToken\":\"pt-77\"}}");
        next(LoadingPage.class);

        // log in with the phone and the code the gateway sent
        LoginV2Page login = next(LoginV2Page.class);
        ((TextView) login.findViewById(R.id.gcd_edit)).setText("08039876543");
        login.findViewById(R.id.checkAgreement).performClick();
        tap(login.findViewById(R.id.gcd_next_btn));
        LoginCheckOtpPage otp = next(LoginCheckOtpPage.class);
        ((PinEntryView) otp.findViewById(R.id.gcd_id_pinView)).setText(code("2348039876543"));
        waitFor(() -> ConfigCenter.get().getAccessTokenV2() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the "logged in" note closes

        // the member's bank accounts and the order's amount show; one bank is chosen and paid with
        PayV2Page pay = next(PayV2Page.class);
        RecyclerView methods = pay.findViewById(R.id.gcd_payment_list);
        waitFor(() -> methods.getAdapter() != null && methods.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(AmountUtil.getFormatAmountWithCurrency(2500).toString(), ((TextView) pay.findViewById(R.id.gcd_title_amount)).getText().toString());

        // "All" opens the sheet of every method: on its own background, with its close icon, the two banks and the entry
        // that adds a bank, which leads to the bank directory and its seeded banks
        pay.findViewById(R.id.tvAll).performClick();
        PaymentMethodDialog sheet = (PaymentMethodDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.contentView.getBackground() != null && sheet.closeButton.getDrawable() != null);
        assertEquals(3, sheet.recyclerView.getChildCount());
        sheet.recyclerView.getChildAt(2).performClick();
        AddNewBankCardOrAccountActivity add = next(AddNewBankCardOrAccountActivity.class);
        add.findViewById(R.id.pcd_bank_selector).performClick();
        SelectBankPage banks = next(SelectBankPage.class);
        waitFor(() -> banks.getMAdapter().getItemCount() == 4);
        banks.finish();
        // a card of no bank of the gateway: Next twice, refused each time with the reason under its number
        AddBankCardFragment card = (AddBankCardFragment) add.getMFragmentsCache().get(0);
        card.getCardNumberInput().editText.setText("4111110000001234");
        card.getValidThruInput().editText.setText("12/2099");
        card.getCvvInput().editText.setText("123");
        ((InputView2) add.findViewById(R.id.pcd_card_pin)).editText.setText("1234");
        for (int i = 0; i < 2; i++) {
            card.getCardNumberInput().hideError();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the button's double-tap guard ends
            card.getNextButton().rootView.performClick();
            waitFor(() -> card.getCardNumberInput().errorModule.getVisibility() == View.VISIBLE);
        }
        assertFalse(add.isFinishing());
        // an account number that begins as the member's Guaranty Trust Bank account: the gateway names its bank,
        // Next adds it, and the cashier offers it first in the All sheet (the refused card is not there)
        AddNewBankAccountFragment account = (AddNewBankAccountFragment) add.getMFragmentsCache().get(1);
        account.getCardNumberInput().editText.setText("09876512345");
        waitFor(() -> account.getBankSelector().get() != null);
        account.getNextButton().rootView.performClick();
        waitFor(add::isFinishing);
        shadowOf(pay).receiveResult(new Intent(pay, AddNewBankCardOrAccountActivity.class), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        pay.findViewById(R.id.tvAll).performClick();
        PaymentMethodDialog all = (PaymentMethodDialog) ShadowDialog.getLatestDialog();
        assertEquals("09876512345", all.items.get(0).bankAccountNo);
        assertEquals("058", all.items.get(0).bankCode);
        assertEquals(4, all.items.size());
        // the sheet's Guaranty Trust Bank account (third) is chosen and paid with
        shadowOf(Looper.getMainLooper()).idle();
        all.recyclerView.getChildAt(2).performClick();
        waitFor(() -> pay.findViewById(R.id.gcd_pay).isEnabled());
        tap(pay.findViewById(R.id.gcd_pay));
        // the pay spinner turns until the answer comes (the test's clock stands still): let it come first
        for (long end = System.currentTimeMillis() + 20000; !orderHas(server, "otpReference") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Thread.sleep(300);

        // the bank's OTP, then the result: not paid
        PaymentVerifyPage verify = next(PaymentVerifyPage.class);
        String reference = server.store.find("gatewayOrders", "orderNo", "gw-77").get("otpReference").getAsString();
        String right = code(reference + "/2348039876543");
        InputView2 input = verify.findViewById(R.id.gcd_otp_input);
        GCDButton submit = verify.findViewById(R.id.gcd_submit_btn);
        // a wrong OTP first: the page's own Submit button turns while the gateway checks it, then reads Submit again
        input.editText.setText("111111".equals(right) ? "222222" : "111111");
        submit.rootView.performClick();
        assertTrue(submit.isLoading());
        waitFor(() -> !submit.isLoading());
        assertEquals("Submit", submit.textView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the button's double-tap guard ends
        input.editText.setText(right);
        submit.rootView.performClick();
        ResultPage result = next(ResultPage.class);
        waitFor(() -> result.findViewById(R.id.gcd_confirm).getVisibility() == View.VISIBLE);
        assertEquals(result.getString(R.string.gcd_str_transaction_failed), ((TextView) result.findViewById(R.id.gcd_status_txt)).getText().toString());
        assertTrue(orderHas(server, "blackBox"));

        // the app (the merchant) hears the end of the flow
        assertFalse(ConfigCenter.get().isResultListenerInvoked());
        tap(result.findViewById(R.id.gcd_confirm));
        assertTrue(ConfigCenter.get().isResultListenerInvoked());
        // and asks its own backend about the order, which answers not paid: nothing marks the user subscribed
        waitFor(() -> server.store.find("subscriptionChecks", "orderNo", "sub-77") != null);
        assertEquals(1, server.store.find("subscriptionChecks", "orderNo", "sub-77").get("status").getAsInt());
        TestBackend.leave();
    }

    @Test
    @Config(qualifiers = "pt")
    public void amountsInPortugueseUseCommaDecimalsAndDotThousands() {
        CashierDesk.getVal(RuntimeEnvironment.getApplication(), "name");
        assertEquals("6.000.000,00", AmountUtil.getAmountStringWithThousandCharacter(600000000));
        assertEquals("0,50", AmountUtil.getAmountStringWithThousandCharacter(50));
    }

    @Test
    public void nextWithAnExpiryWithoutYearShowsTheCardAsExpired() {
        CashierDesk.getVal(RuntimeEnvironment.getApplication(), "name");
        AddNewBankCardOrAccountActivity add = Robolectric.buildActivity(AddNewBankCardOrAccountActivity.class).setup().get();
        AddBankCardFragment card = (AddBankCardFragment) add.getMFragmentsCache().get(0);
        card.getCardNumberInput().editText.setText("4111110000001234");
        card.getValidThruInput().editText.setText("12/");
        card.getCvvInput().editText.setText("123");
        ((InputView2) add.findViewById(R.id.pcd_card_pin)).editText.setText("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the button's double-tap guard ends
        card.getNextButton().rootView.performClick();
        assertEquals(View.VISIBLE, card.getValidThruInput().errorModule.getVisibility());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aSignUpKeepsTheTierTheLoginPageWasGiven() {
        CashierDesk.getVal(RuntimeEnvironment.getApplication(), "name");
        // a phone whose wallet account is not tier 0 signs up with the code
        LoginCheckOtpPage otp = Robolectric.buildActivity(LoginCheckOtpPage.class,
                new Intent().putExtra("IS_TIER0", false).putExtra("PHONE", "08031112222")).setup().get();
        LogInRsp rsp = new LogInRsp();
        rsp.data = new LogInRsp.Data();
        rsp.data.sdkToken = "token-1";
        new LoginListener(otp, otp.getMD()).success(rsp);
        assertEquals("token-1", ConfigCenter.get().getAccessTokenV2());
        assertFalse(ConfigCenter.get().isTier0());
    }

    @Test
    public void theNoticeDialogsButtonsCloseItWhenNoActionIsSet() {
        CashierDesk.getVal(RuntimeEnvironment.getApplication(), "name");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NoticeDialog closed = new NoticeDialog(activity);
        closed.show();
        closed.closeButton.performClick();
        assertFalse(closed.isShowing());
        NoticeDialog confirmed = new NoticeDialog(activity);
        confirmed.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the button's double-tap guard ends
        confirmed.confirmButton.rootView.performClick();
        assertFalse(confirmed.isShowing());
    }

    @Test
    public void bankTransferNeedsNoPreviewAndLeavesNoLoadingUp() {
        CashierDesk.getVal(RuntimeEnvironment.getApplication(), "name");
        PayV2Page pay = Robolectric.buildActivity(PayV2Page.class).setup().get();
        pay.hideLoading(); // the cashier info request's loading
        PaymentMethodItem bankTransfer = new PaymentMethodItem();
        bankTransfer.payType = 999;
        pay.getMData().previewPayInfo(bankTransfer, false);
        assertFalse(pay.getLoadingDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theIndicatorDrawsOnePillPerPage() {
        CashierDesk.getVal(RuntimeEnvironment.getApplication(), "name");
        RoundCornerIndicator indicator = new RoundCornerIndicator(RuntimeEnvironment.getApplication());
        indicator.setCount(3);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 200, 40);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // three pills of 6dp, 8dp apart, centred: the first, the middle and the last are painted
        int step = Math.round(14 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        for (int x : new int[]{100 - step, 100, 100 + step}) {
            assertTrue("pill at " + x, (bitmap.getPixel(x, 20) >>> 24) > 0);
        }
    }
}

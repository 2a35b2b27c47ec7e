package com.galviza.gcd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.PayReq;
import com.galviza.gcd.sdk.util.AmountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}

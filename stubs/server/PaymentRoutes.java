/* Stand-in backend (see StubServer): the routes of one area. The payment gateway of the cashier SDK
 * (com.galviza.gcd.sdk, Constants.BASE_URL), a billing service and so a plain stand-in: it lets the
 * SDK's pages run (config, phone pre-check, SMS channel, OTP issued to the server's log and checked,
 * login, user info, coupons, cashier info with the member's methods, the entry that adds a bank and the
 * order's amount, bank list, adding a bank: a number's bank, a card's bank and the check that adds a
 * bank account to the member, pay and its OTP) and every payment ends unpaid: the order's status is 3 (failed), which the SDK shows
 * as a failed transaction. The main app's own check of the order (checkOrderStatus) answers not paid.
 * Wallet members are the seed's "gateway" list, banks its "banks" list; orders are kept in "gatewayOrders".
 * A number (card or account) is a bank's when its first six digits are that bank's card BIN (seed
 * "cardBin") or begin an account the gateway holds at that bank. The first-version calls (queryBankInfo,
 * checkBankCardInfo) carry no token: they act for the member of the latest login. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class PaymentRoutes {
    private static final String OK = "00000000";
    /** The status the SDK reads as a failed payment (PayStatus.STATUS_FAIL). */
    private static final int FAILED = 3;
    private static final String UNPAID = "The payment was not completed: no funds were taken";

    private PaymentRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        Map<String, String> tokens = new HashMap<>();
        Map<String, String> smsTokens = new HashMap<>();
        String[] latest = new String[1];
        String api = "api/";

        server.on(api + "v1/merchant/pay/queryConfig", r -> {
            order(store, r.json());
            JsonObject data = new JsonObject();
            // no wallet app on the device to hand over to: the SDK's own pages take the payment
            data.addProperty("appCallable", "false");
            return Reply.gateway(OK, "success", data);
        });
        server.on(api + "c-bff-product/open/phonePreCheck", r -> {
            String phone = text(r.json(), "phone");
            JsonObject member = store.find("gateway", "phone", phone);
            JsonObject data = new JsonObject();
            data.addProperty("memberUser", member != null);
            data.addProperty("memberStatus", member == null ? 1 : member.get("memberStatus").getAsInt());
            data.addProperty("mobileMoneyAccountTier", member == null ? 0 : member.get("tier").getAsInt());
            data.addProperty("hasPin", false);
            data.addProperty("needOtp", true);
            data.addProperty("blacklist", false);
            // the login code goes out with the pre-check (the server's log stands for the SMS)
            if (member == null || member.get("memberStatus").getAsInt() == 1) store.issueCode(phone, 4);
            return Reply.gateway(OK, "success", data);
        });
        server.on(api + "c-bff-product/open/getChannel", r -> {
            JsonArray channels = new JsonArray();
            JsonObject sms = new JsonObject();
            sms.addProperty("type", 0);
            sms.addProperty("sender", "SMS");
            channels.add(sms);
            return Reply.gateway(OK, "success", channels);
        });
        server.on(api + "c-bff-product/open/sendSms", r -> {
            JsonObject body = r.json();
            store.issueCode(text(body, "phoneNo"), body.has("codeCount") ? body.get("codeCount").getAsInt() : 4);
            return Reply.gateway(OK, "success", null);
        });
        server.on(api + "c-bff-product/open/checkSms", r -> {
            JsonObject body = r.json();
            String phone = text(body, "phoneNo");
            if (!store.checkCode(phone, text(body, "smsCode"))) {
                return Reply.gateway("CFRONT_100012", "The verification code is incorrect", null);
            }
            String smsToken = UUID.randomUUID().toString();
            synchronized (smsTokens) {
                smsTokens.put(smsToken, phone);
            }
            JsonObject data = new JsonObject();
            data.addProperty("smsToken", smsToken);
            data.addProperty("effectiveSeconds", 300);
            return Reply.gateway(OK, "success", data);
        });
        StubServer.Route login = r -> {
            JsonObject body = r.json();
            String phone;
            synchronized (smsTokens) {
                phone = smsTokens.remove(text(body, "smsToken"));
            }
            if (phone == null || !phone.equals(text(body, "mobileNo"))) {
                return Reply.gateway("CFRONT_100013", "Please verify your phone number again", null);
            }
            JsonObject member = store.find("gateway", "phone", phone);
            if (member == null) {
                member = new JsonObject();
                member.addProperty("memberId", "m" + store.nextId());
                member.addProperty("phone", phone);
                member.addProperty("fullName", "Wallet User");
                member.addProperty("memberStatus", 1);
                member.addProperty("tier", 0);
                member.add("accounts", new JsonArray());
                store.list("gateway").add(member);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (tokens) {
                tokens.put(token, phone);
                latest[0] = phone;
            }
            JsonObject data = userInfo(member);
            data.addProperty("sdkToken", token);
            data.addProperty("unmaskPhone", phone);
            data.add("userInfo", userInfo(member));
            return Reply.gateway(OK, "success", data);
        };
        server.on(api + "c-bff-product/open/login", login);
        server.on(api + "c-bff-product/open/register", login);
        server.on(api + "c-bff-product/open/queryUserInfo", r -> {
            JsonObject member = member(store, tokens, r);
            return member == null ? expired() : Reply.gateway(OK, "success", userInfo(member));
        });
        server.on(api + "cashier/sdk/userAllCoupon", r -> {
            JsonObject data = new JsonObject();
            data.add("list", new JsonArray());
            return Reply.gateway(OK, "success", data);
        });
        server.on(api + "cashier/sdk/getCashierInfo", r -> {
            JsonObject member = member(store, tokens, r);
            if (member == null) return expired();
            JsonObject order = order(store, r.json());
            long amount = order.get("amount").getAsLong();
            JsonArray methods = new JsonArray();
            for (JsonElement e : member.getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                JsonObject bank = store.find("banks", "bankCode", text(account, "bankCode"));
                JsonObject method = new JsonObject();
                method.addProperty("senderAccountType", "6");
                method.addProperty("payType", 6);
                method.addProperty("accountId", text(account, "accountId"));
                method.addProperty("bankCode", text(account, "bankCode"));
                method.addProperty("bankName", bank == null ? text(account, "bankCode") : text(bank, "bankName"));
                method.addProperty("bankUrl", bank == null ? "" : text(bank, "bankUrl"));
                method.addProperty("cardNo", text(account, "accountNo"));
                method.addProperty("bankAccountNo", text(account, "accountNo"));
                method.addProperty("enable", true);
                method.addProperty("showInPreview", true);
                method.addProperty("payAmount", amount);
                method.addProperty("discountAmount", 0);
                methods.add(method);
            }
            // the entry that adds a bank (PaymentCheck.AddType), listed in the cashier's "All" sheet
            JsonObject addBank = new JsonObject();
            addBank.addProperty("addType", "add_bank_card");
            addBank.addProperty("enable", true);
            addBank.addProperty("showInPreview", false);
            methods.add(addBank);
            JsonObject data = new JsonObject();
            data.add("paymentMethodList", methods);
            data.add("calculationDto", calculation(order));
            return Reply.gateway(OK, "success", data);
        });
        server.on(api + "cashier/sdk/previewPayInfo", r -> Reply.gateway(OK, "success", calculation(order(store, r.json()))));
        server.on(api + "cashier/sdk/queryBankList", r -> Reply.gateway(OK, "success", store.list("banks")));
        // the account form asks for the bank of the number typed so far: none known leaves the choice to the user
        server.on(api + "cashier/sdk/queryBankInfo", r -> {
            JsonObject bank = bankOf(store, text(biz(r.json()), "bankCardNo"));
            return Reply.gateway(OK, "success", bank == null ? null : bankInfo(bank));
        });
        // the account form's Next: a number of the bank chosen, not yet held, is added to the member
        server.on(api + "cashier/sdk/checkBankCardInfo", r -> {
            JsonObject body = biz(r.json());
            String number = text(body, "bankCardNo");
            JsonObject member;
            synchronized (tokens) {
                member = latest[0] == null ? null : store.find("gateway", "phone", latest[0]);
            }
            if (member == null) return expired();
            JsonObject bank = store.find("banks", "bankCode", text(body, "bankCode"));
            if (bank == null || number == null) return Reply.gateway("CFRONT_400001", "Choose the account's bank", null);
            synchronized (store) {
                JsonObject owner = bankOf(store, number);
                if (owner != null && owner != bank) {
                    return Reply.gateway("CFRONT_400002", "This is not a " + text(bank, "bankName") + " account number", null);
                }
                JsonArray accounts = member.getAsJsonArray("accounts");
                for (JsonElement e : accounts) {
                    if (number.equals(text(e.getAsJsonObject(), "accountNo"))) {
                        return Reply.gateway("CFRONT_400003", "This account is already added", null);
                    }
                }
                JsonObject account = new JsonObject();
                account.addProperty("accountId", "acc-" + store.nextId());
                account.addProperty("bankCode", text(bank, "bankCode"));
                account.addProperty("accountNo", number);
                accounts.add(account);
            }
            Store.log("account " + number + " at " + text(bank, "bankName") + " added for " + text(member, "phone"));
            return Reply.gateway(OK, "success", null);
        });
        // the card form's Next: the card's bank, by its BIN; a card of no bank here is refused
        server.on(api + "cashier/sdk/getBankInfoByCardNo", r -> {
            if (member(store, tokens, r) == null) return expired();
            JsonObject bank = bankOf(store, text(r.json(), "bankCardNo"));
            if (bank == null) return Reply.gateway("CFRONT_400004", "This card is not from a bank we work with", null);
            return Reply.gateway(OK, "success", bankInfo(bank));
        });
        server.on(api + "cashier/sdk/payByOrderNo", r -> {
            JsonObject member = member(store, tokens, r);
            if (member == null) return expired();
            JsonObject body = r.json();
            JsonObject order = order(store, body);
            order.addProperty("payerAccountId", text(body, "payerAccountId"));
            order.addProperty("status", 5);
            String reference = "otp-" + store.nextId();
            order.addProperty("otpReference", reference);
            // the bank's debit OTP, to the member's phone
            store.issueCode(reference + "/" + text(member, "phone"));
            JsonObject data = result(order);
            data.addProperty("flag", true);
            data.addProperty("verifyMethod", 2);
            data.addProperty("otpReference", reference);
            return Reply.gateway(OK, "success", data);
        });
        server.on(api + "cashier/sdk/reqCheckPay", r -> {
            JsonObject member = member(store, tokens, r);
            if (member == null) return expired();
            JsonObject body = r.json();
            JsonObject order = order(store, body);
            String reference = text(order, "otpReference");
            if (reference == null || !store.checkCode(reference + "/" + text(member, "phone"), text(body, "verifyCode"))) {
                return Reply.gateway("CFRONT_300021", "The OTP is incorrect", null);
            }
            // the bank never completes the debit here: the order ends unpaid
            order.addProperty("status", FAILED);
            Store.log("order " + text(order, "orderNo") + " ends unpaid");
            return Reply.gateway(OK, "success", result(order));
        });
        server.on(api + "merchant/payment/cashier/queryOrderStatus", r -> {
            JsonObject order = order(store, r.json());
            if (!order.has("status") || order.get("status").getAsInt() != FAILED) order.addProperty("status", 1);
            return Reply.gateway(OK, "success", result(order));
        });

        // the main app asks its own backend whether the subscription order was paid: never (status 3 would be paid)
        server.on("BoomPlayer/subscription/encrypt/checkOrderStatus", r -> {
            String orderNo = r.param("orderNo");
            JsonObject data = new JsonObject();
            data.addProperty("orderNo", orderNo);
            data.addProperty("status", 1);
            data.addProperty("statusDesc", "Not paid");
            data.addProperty("thirdPartyOrderNo", "");
            store.list("subscriptionChecks").add(data);
            return Reply.ok(data);
        });
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    /** A first-version request's fields: its bizInfo, a JSON text. */
    private static JsonObject biz(JsonObject body) {
        String biz = text(body, "bizInfo");
        return biz == null ? body : JsonParser.parseString(biz).getAsJsonObject();
    }

    /** The bank a number is of (see the top), or null. */
    private static JsonObject bankOf(Store store, String number) {
        if (number == null || number.length() < 6) return null;
        String prefix = number.substring(0, 6);
        synchronized (store) {
            for (JsonElement b : store.list("banks")) {
                if (prefix.equals(text(b.getAsJsonObject(), "cardBin"))) return b.getAsJsonObject();
            }
            for (JsonElement m : store.list("gateway")) {
                for (JsonElement a : m.getAsJsonObject().getAsJsonArray("accounts")) {
                    if (text(a.getAsJsonObject(), "accountNo").startsWith(prefix)) {
                        return store.find("banks", "bankCode", text(a.getAsJsonObject(), "bankCode"));
                    }
                }
            }
        }
        return null;
    }

    /** A bank as the SDK reads it (BankInfo). */
    private static JsonObject bankInfo(JsonObject bank) {
        JsonObject info = new JsonObject();
        info.addProperty("bankCode", text(bank, "bankCode"));
        info.addProperty("bankName", text(bank, "bankName"));
        info.addProperty("bankUrl", text(bank, "bankUrl"));
        return info;
    }

    /** The order a request names (by orderNo or payToken), made on first sight with the amount sent. */
    private static JsonObject order(Store store, JsonObject body) {
        String orderNo = text(body, "orderNo");
        String payToken = text(body, "payToken");
        if (orderNo == null && body.has("bizInfo")) {
            JsonObject biz = JsonParser.parseString(text(body, "bizInfo")).getAsJsonObject();
            for (String k : biz.keySet()) if (!body.has(k)) body.add(k, biz.get(k));
            orderNo = text(body, "orderNo");
        }
        synchronized (store) {
            JsonObject order = orderNo != null ? store.find("gatewayOrders", "orderNo", orderNo) : null;
            if (order == null && payToken != null) order = store.find("gatewayOrders", "payToken", payToken);
            if (order == null) {
                order = new JsonObject();
                order.addProperty("amount", 0);
                store.list("gatewayOrders").add(order);
            }
            if (orderNo != null) order.addProperty("orderNo", orderNo);
            if (payToken != null) order.addProperty("payToken", payToken);
            for (String field : new String[]{"orderAmount", "amount"}) {
                if (body.has(field) && body.get(field).getAsLong() > 0) order.addProperty("amount", body.get(field).getAsLong());
            }
            if (body.has("blackBox")) order.add("blackBox", body.get("blackBox"));
            return order;
        }
    }

    /** The order's amounts: no fee and no discount. */
    private static JsonObject calculation(JsonObject order) {
        long amount = order.get("amount").getAsLong();
        JsonObject calc = new JsonObject();
        calc.addProperty("cacheKey", "calc-" + text(order, "orderNo"));
        calc.addProperty("orderAmount", amount);
        calc.addProperty("totalAmount", amount);
        calc.addProperty("payAmount", amount);
        calc.addProperty("totalDiscountAmount", 0);
        return calc;
    }

    private static JsonObject result(JsonObject order) {
        JsonObject data = new JsonObject();
        int status = order.has("status") ? order.get("status").getAsInt() : 1;
        data.addProperty("orderNo", text(order, "orderNo"));
        data.addProperty("payToken", text(order, "payToken"));
        data.addProperty("payId", "pay-" + text(order, "orderNo"));
        data.addProperty("status", status);
        data.addProperty("payStatus", status);
        data.addProperty("payAmount", order.get("amount").getAsLong());
        if (status == FAILED) data.addProperty("msg", UNPAID);
        return data;
    }

    private static JsonObject userInfo(JsonObject member) {
        JsonObject info = new JsonObject();
        info.addProperty("fullName", text(member, "fullName"));
        info.addProperty("phone", text(member, "phone"));
        info.addProperty("headPortrait", "");
        info.addProperty("mobileMoneyAccountTier", member.get("tier").getAsInt());
        return info;
    }

    private static JsonObject member(Store store, Map<String, String> tokens, Request r) {
        String phone;
        synchronized (tokens) {
            phone = tokens.get(r.header("SDK_TOKEN"));
        }
        return phone == null ? null : store.find("gateway", "phone", phone);
    }

    /** CFRONT_000002: the SDK opens its login page again. */
    private static Reply expired() {
        return Reply.gateway("CFRONT_000002", "Please log in", null);
    }
}

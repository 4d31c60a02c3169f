/*
 * Part of the backend stand-in (see Backend): WeChat login and logout, SMS codes and phone
 * binding / change, the user-center profile and personal data, avatar upload, invitation codes,
 * push and Taobao registrations, and the WeChat user-info call the app makes to WeChat itself.
 */
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // ------------------------------------------------ login
        b.on("member/api/Wechat/login", r -> {
            String openId = r.str("openId");
            if (openId.isEmpty()) {
                throw fail(1, "微信授权失败");
            }
            Store.User u = s.login(openId);
            if (!r.str("jpushRegistrationId").isEmpty()) {
                u.info.addProperty("jpushRegistrationId", r.str("jpushRegistrationId"));
            }
            JsonObject data = u.profile();
            data.addProperty("newUser", u.isNew ? "1" : "0");
            return ok(data, "登录成功");
        });
        b.on("member/passport/logout", r -> {
            Store.User u = r.user();
            if (u != null) {
                u.token = null;
            }
            return ok(null, "已退出");
        });

        // ------------------------------------------------ SMS codes after the captcha
        // the captcha's first step (randomId names it); the SMS request must bring the answer back
        Backend.Route captcha = r -> {
            String randomId = "R" + s.code(8);
            String challenge = s.code(16);
            s.captchas.put(randomId, challenge);
            return ok(obj("isShowValidate", 1, "randomId", randomId, "validateType", "1",
                    "success", 1, "gt", "stand-in", "challenge", challenge));
        };
        b.on("member/Shortcode/initBindValidate", captcha);
        b.on("member/Shortcode/initCashValidate", captcha);
        b.on("member/Shortcode/initReplaceValidate", r -> {
            checkReplaceTarget(s, r.need(), r.str("mobile"), r.str("step"));
            return captcha.handle(r);
        });
        b.on("member/Shortcode/getBind", r -> {
            Store.User other = s.byMobile(r.str("mobile"));
            Store.User u = r.user();
            if (other != null && other != u) {
                throw fail(1, "该手机号已绑定其他账号");
            }
            return sendCode(s, r);
        });
        b.on("member/Shortcode/getCash", r -> sendCode(s, r));
        b.on("member/Shortcode/getReplaceBind", r -> {
            checkReplaceTarget(s, r.need(), r.str("mobile"), r.str("step"));
            return sendCode(s, r);
        });

        // bind a phone to the logged-in user
        b.on("member/api/Wechat/bind", r -> {
            Store.User u = r.need();
            String mobile = r.str("mobile");
            checkCode(s, mobile, r.str("code"));
            Store.User other = s.byMobile(mobile);
            if (other != null && other != u) {
                throw fail(1, "该手机号已绑定其他账号");
            }
            u.info.addProperty("mobile", mobile);
            return ok(obj("mobile", mobile), "绑定成功");
        });
        // change phone: step 1 proves the old number, step 2 sets the new one
        b.on("member/Userinfo/replaceMobile", r -> {
            Store.User u = r.need();
            String mobile = r.str("mobile");
            String step = r.str("step");
            checkReplaceTarget(s, u, mobile, step);
            checkCode(s, mobile, r.str("code"));
            if (step.equals("1")) {
                u.info.addProperty("replaceVerified", Store.now());
            } else {
                if (!u.info.has("replaceVerified")) {
                    throw fail(1, "请先验证原手机号");
                }
                u.info.remove("replaceVerified");
                u.info.addProperty("mobile", mobile);
            }
            return ok(obj("mobile", mobile), "验证成功");
        });
        // the phone check before a withdrawal (binds the number when none is bound yet)
        b.on("member/api/Cash/cashCodeCheck", r -> {
            Store.User u = r.need();
            String mobile = r.str("mobile");
            checkCode(s, mobile, r.str("code"));
            if (!u.str("mobile").isEmpty() && !u.str("mobile").equals(mobile)) {
                throw fail(1, "请使用已绑定的手机号");
            }
            Store.User other = s.byMobile(mobile);
            if (other != null && other != u) {
                throw fail(1, "该手机号已绑定其他账号");
            }
            u.info.addProperty("mobile", mobile);
            return ok(obj("mobile", mobile), "验证成功");
        });

        // ------------------------------------------------ user center, personal data
        b.on("member/api/Personal/my", r -> ok(obj("info", r.need().profile())));
        b.on("member/api/userInfo/getDatum", r -> {
            Store.User u = r.need();
            JsonObject datum = new JsonObject();
            for (String k : new String[]{"alias", "headPortrait", "sex", "birthday", "area", "education", "interest"}) {
                datum.addProperty(k, u.str(k));
            }
            return ok(obj("datum", datum, "interestList", s.seedArr("interests")));
        });
        b.on("member/api/userInfo/putDatum", r -> {
            Store.User u = r.need();
            String type = r.str("datumType");
            String value = r.str("datumValue").trim();
            boolean known = type.equals("alias") || type.equals("sex") || type.equals("birthday") || type.equals("area")
                    || type.equals("education") || type.equals("interest");
            if (!known) {
                throw fail(1, "不支持的资料类型");
            }
            if (type.equals("alias") && value.isEmpty()) {
                throw fail(1, "昵称不能为空");
            }
            u.info.addProperty(type, value);
            return ok(obj(type, value), "保存成功");
        });
        b.on("member/api/personal/putHeadPortrait", r -> {
            Store.User u = r.need();
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                throw fail(1, "请选择图片");
            }
            String name = s.newId();
            s.uploads.put(name, file);
            String url = b.base + "/img/up/" + name;
            u.info.addProperty("headPortrait", url);
            return ok(obj("headPortrait", url), "上传成功");
        });

        // ------------------------------------------------ invitation code
        b.on("member/api/Relation/relationDetermine", r -> {
            Store.User u = r.need();
            Store.User upper = s.byInviCode(r.str("toInvicode").trim());
            if (upper == null) {
                throw fail(1, "邀请码不存在");
            }
            if (upper == u || u.uid.equals(upper.str("upper_uid"))) {
                throw fail(1, "不能填写自己或徒弟的邀请码");
            }
            if (!u.str("upper_uid").equals("0")) {
                throw fail(1, "已填写过邀请码");
            }
            u.info.addProperty("upper_uid", upper.uid);
            u.info.addProperty("upperTime", Store.now());
            JsonObject reward = s.seedObj("invite");
            upper.change(Store.Kind.COIN, reward.get("coin").getAsLong(), "邀请奖励", "邀请好友 " + u.str("alias"));
            return ok(null, "填写成功");
        });

        // ------------------------------------------------ push id, Taobao account
        b.on("member/userInfo/postPush", r -> {
            Store.User u = r.need();
            u.info.addProperty("jpushRegistrationId", r.str("jpushRegistrationId"));
            return ok(null);
        });
        b.on("member/api/Taobao/authorization", r -> {
            r.need().info.addProperty("taobaoOpenId", r.str("openId"));
            return ok(null);
        });

        // WeChat's own user-info call (sent to BASE + its path instead of WeChat): the profile of openid
        b.on("sns/userinfo", r -> {
            // Unlike WeChat's sns/userinfo, which checks the access_token sent with the openid and
            // returns that account's real profile, this stub reads only openid. It builds the
            // nickname from the id's last four characters, or from the whole id when it has four
            // or fewer. The avatar and sex of 1 are always the same.
            String openId = r.str("openid");
            String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
            return obj("openid", openId, "nickname", "微信用户" + tail, "headimgurl", b.base + "/img/avatar.png", "sex", 1);
        });
    }

    /**
     * After a passed captcha (the challenge of its randomId and a validate/seccode), "sends" an SMS
     * code: keeps it for the number, logs it, and gives it back in data.code.
     */
    private static JsonObject sendCode(Store s, Backend.Req r) {
        String mobile = r.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw fail(1, "请输入正确的手机号");
        }
        String challenge = s.captchas.remove(r.str("randomId"));
        if (challenge == null || !challenge.equals(r.str("geetest_challenge")) || r.str("geetest_validate").isEmpty()
                || r.str("geetest_seccode").isEmpty()) {
            throw fail(1, "请先完成安全验证");
        }
        String code = s.code(4);
        s.smsCodes.put(mobile, code);
        System.out.println("[backend stand-in] SMS code for " + mobile + ": " + code);
        return ok(obj("mobile", mobile, "code", code), "验证码已发送");
    }

    private static void checkCode(Store s, String mobile, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(mobile))) {
            throw fail(1, "验证码错误");
        }
        s.smsCodes.remove(mobile);
    }

    /** Step 1 of a phone change names the bound number, step 2 a number no one has bound. */
    private static void checkReplaceTarget(Store s, Store.User u, String mobile, String step) {
        if (step.equals("1") && !mobile.equals(u.str("mobile"))) {
            throw fail(1, "请输入当前绑定的手机号");
        }
        if (step.equals("2") && s.byMobile(mobile) != null) {
            throw fail(1, "该手机号已被绑定");
        }
    }
}

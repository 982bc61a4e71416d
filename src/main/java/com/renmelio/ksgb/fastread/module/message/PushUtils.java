/*
 * Registers the device with JPush under an alias and a tag set, and reports message clicks. The
 * alias is the current user id, and the tags come from the app version code, the device model and
 * the stored sex preference. Every candidate goes through isValidTagAndAlias, and one that fails
 * is simply left out. The shared simple callback only logs the result.
 */
package com.renmelio.ksgb.fastread.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.personal.presenter.AccountPresenter;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class PushUtils {
    public static TagAliasCallback simple = new TagAliasCallback() {
        @Override public void gotResult(int code, String alias, Set tags) {
            if (code == 0) {
                if (!TextUtils.isEmpty(alias)) {
                    Log.d("wcy", "set alias success:" + alias);
                }
                if (tags != null && tags.size() > 0) {
                    Log.d("wcy", "set tags success:" + tags.toString());
                }
            } else {
                Log.d("wcy", "fail code:" + code);
            }
        }
    };

    public static boolean isValidTagAndAlias(String alias) {
        // The {0,} quantifier also accepts an empty string, so an empty alias passes and is sent.
        // Only CJK ideographs, digits, ASCII letters and underscore are allowed.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_]{0,}$");
        return p.matcher(alias).matches();
    }

    public static void setAliasTags(Context context, TagAliasCallback callback) {
        String alias = UserUtils.getUserId();
        String appVersion = String.valueOf(Utils.getVersionCode(context));
        String machine = Utils.getMachine();
        if (!isValidTagAndAlias(machine)) {
            // Only spaces and dashes are rewritten, so "Pixel 3-XL" becomes "Pixel_3_XL". A model
            // with any other character still fails the check below and gets no tag.
            machine = machine.replace(" ", "_").replace("-", "_");
        }
        if (isValidTagAndAlias(alias)) {
            JPushInterface.setAlias(context, alias, callback);
        }
        Set<String> set = new HashSet<>();
        if (isValidTagAndAlias(appVersion)) {
            set.add(appVersion);
        }
        if (isValidTagAndAlias(machine)) {
            set.add(machine);
        }
        // Defaults to "1" when the preference is unset, which gives the tag "sex_1".
        String sex = (String) StorageUtils.getPreference(context, "config",
            "user_sex", "1");
        String sexTag;
        sexTag = "sex_" + sex;
        if (isValidTagAndAlias(sexTag)) {
            set.add(sexTag);
        }
        // This fixed tag is always added, so the set passed to setTags is never empty.
        set.add("android_notify_version");

        // Tags are sent even when the alias was rejected, and both calls report to the same
        // callback.
        JPushInterface.setTags(context, set, callback);
    }

    public static void setAliasTags(Context context) {
        setAliasTags(context, simple);
    }

    public static void countMessageClick(String messageId, int position) {
        // A new AccountPresenter is built for each click. Position 0 means the card's big image,
        // and 1 to 5 mean its sub-entries.
        new AccountPresenter(null).countMessage(messageId, position);
    }
}

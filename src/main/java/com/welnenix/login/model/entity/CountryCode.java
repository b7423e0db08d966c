/*
 * Loads the country list from the country_code.json asset once and keeps it in a static cache,
 * pairing each entry with a flag drawable found by its locale. getAll fills and returns the cache;
 * destroy drops it so the next getAll reads the asset again. Entries are plain holders with public
 * fields.
 */
package com.welnenix.login.model.entity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCode {
    private static final String TAG = "CountryCode";
    public String enName;
    public String name;
    /**
     * Drawable resource id of the flag, or 0 when the locale is empty or no matching drawable
     * exists.
     */
    public int flag;
    public int code;

    /**
     * Cache shared by every getAll call; null means not loaded yet.
     */
    private static ArrayList<CountryCode> countries;

    public CountryCode(int code, String name, String enName, String locale, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
        this.enName = enName;
    }

    @Override
    public String toString() {
        return "Country{" +
                "code='" + code + "'" +
                "flag='" + flag + "'" +
                ", name='" + name + '\'' +
                ", enName='" + enName + '\'' +
                '}';
    }

    /**
     * 从assets中读取国家代码列表，结果会被缓存
     *
     * @param context 上下文
     * @return 国家代码列表
     */
    public static ArrayList<CountryCode> getAll(@NonNull Context context, @Nullable Exception isDebug) {
        // Once set, the same list object is returned, even after a failed load, until destroy
        // resets it.
        if (countries != null) {
            return countries;
        }
        // The list is cached before parsing, so an IO or JSON error leaves an empty or partial
        // list that later calls return unchanged.
        countries = new ArrayList<>();

        //判断语言
        inChina(context);

        // 从json读取国家代码
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    context.getResources().getAssets().open("country_code.json")));
            String temp = "";
            StringBuilder buffer = new StringBuilder(temp);
            String line;
            // Lines are concatenated with no newline between them, then the whole text is parsed
            // as one JSON array.
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            bufferedReader.close();

            JSONArray countryArray = new JSONArray(buffer.toString());
            for (int i = 0; i < countryArray.length(); i++) {
                JSONObject countryObject = countryArray.getJSONObject(i);
                String locale = countryObject.getString("locale");
                int identifier = 0;

                if (!TextUtils.isEmpty(locale)) {
                    // For example a locale of "CN" looks up drawable flag_cn; getIdentifier
                    // returns 0 when no such resource exists.
                    identifier = context.getResources().getIdentifier(
                            "flag_" + locale.toLowerCase(), "drawable",
                            context.getPackageName());
                }
                // Each object must carry an int "code" and strings "zh" and "en"; a missing key
                // throws JSONException and ends the loop, keeping the entries added so far.
                countries.add(new CountryCode(countryObject.getInt("code"),
                        countryObject.getString("zh"),
                        countryObject.getString("en"),
                        locale, identifier));
            }
            Log.i(TAG, countries.toString());
        } catch (IOException e) {
            // Only whether the second argument is null matters: non-null prints the stack trace,
            // null stays silent.
            if (isDebug != null) e.printStackTrace();
        } catch (JSONException e) {
            if (isDebug != null) e.printStackTrace();
        }
        return countries;
    }

    public static void destroy() {
        // The next getAll call re-reads and re-parses the asset.
        countries = null;
    }

    /**
     * 判断当前地区是否为中国
     *
     * @param context 上下文
     * @return boolean
     */
    private static boolean inChina(Context context) {
        return "CN".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
    }
}

/*
 * Gson-mapped token response holding the status codes, a meta_data map of placeholder values, and
 * the section and popup payloads. Display strings can carry placeholders of the form
 * {{meta_data.key}}, and the formatting methods replace them with values from that map. Each value
 * is wrapped by createSpanString in a bold, colored span of a fixed size. If the map was never
 * filled in, getFormatText works against an empty map and getFormatText2 returns the text
 * unchanged. setTokenPopupData can replace the parsed popup with fixed local text.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.token;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Set;

public class TokenModelData {
    @SerializedName("token_status")
    private int tokenStatus;
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;

    /**
     * Keys are placeholder names without the meta_data. prefix, for example member_type or
     * est_delivery_date. This can be null when the JSON has no meta_data object.
     */
    @SerializedName("meta_data")
    private HashMap<String, String> tokenMetaData;

    @SerializedName("section_data")
    private TokenSectionData tokenSectionData;

    @SerializedName("popup_data")
    private TokenPopupData tokenPopupData;
    /**
     * Three spans cover the whole text: a color from resources (green when isGreen, grey
     * otherwise), an AbsoluteSizeSpan whose true flag treats fontSize as dip, and a bold typeface.
     * An empty text gives a zero-length result, which drops the placeholder it replaces.
     */
    private SpannableString createSpanString(String text, boolean isGreen, int fontSize) {
        SpannableString spannableString = new SpannableString(text);
        int color = ContextCompat.getColor(AppContextInfo.getInstance().getAppContext(), isGreen ? R.color.green_68 : R.color.grey_44);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        Typeface typeface = FontHelperBB2.getNovaBold(AppContextInfo.getInstance().getAppContext());
        spannableString.setSpan(new CustomTypefaceSpanBB2(typeface), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns null when str is empty or null. Mode 1 styles member_type in green and mode 2 styles
     * est_delivery_date in grey. Any other mode returns an unstyled copy of str.
     */
    public SpannableStringBuilder getFormatText(String str, int inGreen, int fontSize) {
        String memberName = "";
        // A local empty map stands in for null, so the get calls below cannot fail on a missing
        // meta_data object.
        HashMap<String, String> tokenMetaData = this.tokenMetaData != null ? this.tokenMetaData : new HashMap<String, String>();
        SpannableStringBuilder builder = null;
        if (!TextUtils.isEmpty(str)){
            builder = new SpannableStringBuilder(str);
            if(inGreen==1){
                if(str.contains("{{meta_data.member_type}}")){
                    // Only the first occurrence is replaced. These indices come from str, which
                    // matches builder because this is the only edit made.
                    int replaceStartIndex = str.indexOf("{{meta_data.member_type}}");
                    int replaceEndIndex = replaceStartIndex + "{{meta_data.member_type}}".length();
                    if(TextUtils.isEmpty(tokenMetaData.get("member_type"))){
                    }
                    // A missing or empty value becomes "", so the placeholder is removed instead
                    // of shown raw.
                    memberName = !TextUtils.isEmpty(tokenMetaData.get("member_type")) ? tokenMetaData.get("member_type") : memberName;
                    SpannableString spannableString = createSpanString(memberName, true, fontSize);
                    builder.replace(replaceStartIndex, replaceEndIndex, spannableString);
                }
            }else if(inGreen==2){
                if(str.contains("{{meta_data.est_delivery_date}}")){
                    int replaceStartIndex = str.indexOf("{{meta_data.est_delivery_date}}");
                    int replaceEndIndex = replaceStartIndex + "{{meta_data.est_delivery_date}}".length();
                    if(TextUtils.isEmpty(tokenMetaData.get("est_delivery_date"))){
                    }
                    memberName = !TextUtils.isEmpty(tokenMetaData.get("est_delivery_date")) ? tokenMetaData.get("est_delivery_date") : memberName;
                    SpannableString spannableString = createSpanString(memberName, false, fontSize);
                    builder.replace(replaceStartIndex, replaceEndIndex, spannableString);
                }
            }
        }
        return builder;
    }
    /**
     * Replaces the first occurrence of every {{meta_data.key}} placeholder whose key is in the
     * map. The whole string is green when inGreen is 1 and grey otherwise. Placeholders with no
     * matching key stay as written.
     */
    public SpannableStringBuilder getFormatText2(String str, int inGreen, int fontSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if(!TextUtils.isEmpty(builder)){
            if(tokenMetaData != null && !tokenMetaData.isEmpty()) {
                Set<String> keySet = tokenMetaData.keySet();
                // Keys are handled in HashMap iteration order, which is unspecified.
                for (String key : keySet) {
                    // The text is read again on every pass because each earlier replacement shifts
                    // later offsets. For "Hi {{meta_data.name}}" with name "Ana", the placeholder
                    // spans 3 to 21, and the text shrinks to "Hi Ana".
                    String currentText = builder.toString();
                    String searchString= "{{meta_data."+key+"}}";
                    if(currentText.contains(searchString)){
                        int replaceStartIndex = currentText.indexOf(searchString);
                        int replaceEndIndex = replaceStartIndex + searchString.length();
                        if(TextUtils.isEmpty(tokenMetaData.get(key))){
                        }
                        String memberName = !TextUtils.isEmpty(tokenMetaData.get(key)) ? tokenMetaData.get(key) : "";
                        SpannableString spannableString;
                        spannableString = createSpanString(memberName, inGreen == 1, fontSize);
                        builder.replace(replaceStartIndex, replaceEndIndex, spannableString);
                    }
                }
            }
        }
        return builder;
    }
    /**
     * Overwrites any popup parsed from JSON with fixed address-confirmation text. The note field
     * is left unset.
     */
    public void setTokenPopupData() {
        tokenPopupData = new TokenPopupData();
        tokenPopupData.setTitle("Confirm Order Address");
        tokenPopupData.setDes("Please confirm if you are placing order for the below address");
        tokenPopupData.setSubDesc("If the address for the order is different, please change the address before proceeding");
        tokenPopupData.setAction("Conform");
    }

    public HashMap<String, String> getTokenMetaData() {
        return tokenMetaData;
    }

    public TokenPopupData getTokenPopupData() {
        return tokenPopupData;
    }

    public TokenSectionData getTokenSectionData() {
        return tokenSectionData;
    }

    public int getTokenStatus() {
        return tokenStatus;
    }
}

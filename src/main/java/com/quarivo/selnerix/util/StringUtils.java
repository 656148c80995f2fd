/*
 * String helpers for display: title-casing words split by delimiters, masking e-mail addresses and
 * phone numbers, resolving labels by resource name, and finding the n-th occurrence of a
 * character. Both masking methods pass their ranges to maskString and return the input unchanged
 * when any step throws. Labels come from the company settings in Session for two keys, otherwise
 * from a string resource named by the word, with capitalize building a readable fallback when no
 * such resource exists.
 */
package com.quarivo.selnerix.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.quarivo.selnerix.login.Session;

public class StringUtils {

    /**
     * A null delimiter array makes isDelimiter split on whitespace, while an empty one returns str
     * unchanged. Only the first character after each delimiter is changed to title case and the
     * rest keep their case, so "job_costing" with '_' becomes "Job_Costing".
     */
    public static String capitalize(String str, char... delimiters) {
        int delimLen = (delimiters == null ? -1 : delimiters.length);
        if (str == null || str.isEmpty() || delimLen == 0) {
            return str;
        }
        char[] buffer = str.toCharArray();
        boolean capitalizeNext = true;
        for (int i = 0; i < buffer.length; i++) {
            char ch = buffer[i];
            if (isDelimiter(ch, delimiters)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    private static boolean isDelimiter(char ch, char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }

    /**
     * html decode
     * */
    public static Spanned decode(String str){
        return Html.fromHtml(str);
    }

    public static String maskEmailAddress(String email, char maskingSymbol) {
        String preAtSymbol;
        String postAtSymbol;
        try {
            String[] splitName = email.split("@");
            int maskStartIndex = 0;
            int maskEndIndex = 0;
            if (splitName[0].length() < 4) {
                maskStartIndex = 1;
                maskEndIndex = splitName[0].length();
            } else {
                maskStartIndex = 2;
                maskEndIndex = splitName[0].length() - 1;
            }

            preAtSymbol = StringUtils.maskString(splitName[0], maskStartIndex, maskEndIndex, maskingSymbol);

            String domainName = splitName[1].substring(0, splitName[1].lastIndexOf("."));
            if (domainName.length() < 4) {
                maskStartIndex = 1;
                maskEndIndex = domainName.length();
            } else {
                maskStartIndex = 3;
                maskEndIndex = domainName.length() - 1;
            }
            postAtSymbol = StringUtils.maskString(domainName, maskStartIndex, maskEndIndex, maskingSymbol);
            postAtSymbol += splitName[1].substring(splitName[1].lastIndexOf("."));

            email = preAtSymbol + "@" + postAtSymbol;
        } catch (Exception ex) {

        }

        return email;
    }

    /**
     * Scanning from the end, digits counted third to sixth from the right are masked and
     * separators are kept, so "555-123-4567" gives "555-1**-**67". Null input is returned as null.
     */
    public static String maskCellphoneNumber(String contactNumber, char maskingSymbol) {
        try {
            StringBuilder result = new StringBuilder();
            int length = contactNumber.length() - 1;
            int numCount = 0;
            for (int index = length; index >= 0; --index) {
                if (Character.isDigit(contactNumber.charAt(index))) {
                    ++numCount;
                }

                if (numCount > 2 && numCount < 7) {
                    result.append(Character.isDigit(contactNumber.charAt(index)) ? maskingSymbol : contactNumber.charAt(index));
                    continue;
                } else {
                    result.append(contactNumber.charAt(index));
                }

            }
            contactNumber = result.reverse().toString();

        } catch (Exception ex) {

        }
        return contactNumber;
    }

    /**
     * Start is clamped to zero and end to the length before masking; a start beyond end throws,
     * which the callers catch.
     */
    private static String maskString(String strText, int start, int end, char maskingSymbol) throws Exception {
        if (strText == null || strText.equals(""))
            return "";

        if (start < 0)
            start = 0;

        if (end > strText.length())
            end = strText.length();

        if (start > end)
            throw new Exception("End index cannot be greater than start index");

        int maskLength = end - start;

        if (maskLength == 0)
            return strText;

        StringBuilder sbMaskString = new StringBuilder(maskLength);

        for (int i = 0; i < maskLength; i++) {
            sbMaskString.append(maskingSymbol);
        }

        return strText.substring(0, start)
                + sbMaskString.toString()
                + strText.substring(start + maskLength);
    }

    /**
     * The company label for "job_costing" or "project_code" is used when set; other words, or an
     * unset label, fall through to the string resource. The literal "%1$s" placeholder is
     * stripped, as is each non-alphanumeric character together with the whitespace after it, so
     * "Amount: total" becomes "Amounttotal".
     */
    public static String title(Context context,String word){

        if (word.equalsIgnoreCase("job_costing")){
            if (Session.CompanySettings.getJobCostingLabel()!=null){
                return Session.CompanySettings.getJobCostingLabel();
            }
        }else if (word.equalsIgnoreCase("project_code")){
            if (Session.CompanySettings.getProjectCodeLabel()!=null){
                return Session.CompanySettings.getProjectCodeLabel();
            }
        }


        return getStringResourceByName(context,word).replaceAll("%1\\$s","").replaceAll("\\P{Alnum}\\s", "");
    }
    /**
     * "approve_expense" becomes "ApproveExpense".
     */
    public static String getAction(String word){
        return capitalize(word,'_').replaceAll("_","");
    }
    private static String getStringResourceByName(Context context, String aString) {

        // getIdentifier gives 0 when no string resource has this name, and the fallback then turns
        // "job_costing" into "Job Costing".
        int resId = context.getResources().getIdentifier(aString, "string", context.getPackageName());

        if(resId == 0){
            return capitalize(aString,'_').replaceAll("_"," ");
        }
        else
            return context.getString(resId);
    }
    /**
     * Returns the index of the occurrence-th (1-based) match of c, or -1 for null or empty input,
     * an occurrence below 1 or not below the input length, or too few matches; ("a.b.c", '.', 2)
     * gives 3.
     */
    public static int findIndexOfCharacter(String input, char c, int occurrence) {
        int matchIndex = -1;
        if (input != null && !input.equals("") && occurrence > 0 && occurrence < input.length()) {
            boolean contains = input.contains(String.valueOf(c));
            int[] charIndex = new int[input.length()];
            if (contains) {
                int counter=0;
                for (int index = 0; index < input.length(); index++) {
                    char Ch =  input.charAt(index);
                    if (Ch == c) {
                        charIndex[counter] = index;
                        ++counter;
                    }
                }
                if (occurrence > counter) {
                    return matchIndex;
                }
                matchIndex = charIndex[occurrence-1];
            }
        }
        return matchIndex;
    }

}

/*
 * Converts chat text between bracketed emoji words, numeric codes and HTML img tags, and renders
 * that HTML into Spanned text with inline emoji drawables. Three static maps drive the rewrites:
 * word to code, a subset marking codes 2001 to 2010, and code back to word. getReceivedStr and
 * getSendMsgStr run a Filter* rewrite, then call spanDeal with one of four ImageGetters built once
 * in the singleton. Each getter loads a packaged drawable by id or by name, or falls back to an
 * empty drawable that Fresco fills asynchronously. getInstance must run before construction,
 * because the constructor reads the static context it stores.
 */
package com.obnovan.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.evvidor.hitlive.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obnovan.base.widgets.CBitmapDrawable;
import com.obnovan.base.widgets.VerticalImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    /**
     * Matches one bracketed token with no brackets inside, e.g. "[困]" in "a[困]b"; in "[[x]]" it
     * matches only "[x]".
     */
    private static String reg_str = "\\[([^\\[\\]]+)\\]";
    /**
     * Maps a bracketed emoji word to its numeric code, used when turning typed words into img
     * tags; it holds codes 1001 to 1017 and 2001 to 2010.
     */
    private static Map<String, String> mNormalDicToNumber = new HashMap();
    /**
     * Maps a bracketed code such as "[1001]" to the bare word, so IconPictureNameToFont can
     * rebuild "[不解]".
     */
    private static Map<String, String> mDicNumberToFont = new HashMap<String, String>();
    /**
     * Holds the same keys and codes as the 2001 to 2010 entries of the word map; only its key set
     * is read, by isFashin, to pick the larger getters.
     */
    private static Map<String, String> mFasionDicNumberToFont = new HashMap<String, String>();

    static {
        mNormalDicToNumber.put("[不解]", "1001");
        mNormalDicToNumber.put("[发现了]", "1002");
        mNormalDicToNumber.put("[尴尬]", "1003");
        mNormalDicToNumber.put("[惊喜]", "1004");
        mNormalDicToNumber.put("[惊吓]", "1005");
        mNormalDicToNumber.put("[哭闹]", "1006");
        mNormalDicToNumber.put("[困]", "1007");
        mNormalDicToNumber.put("[买买买]", "1008");
        mNormalDicToNumber.put("[卖萌]", "1009");
        mNormalDicToNumber.put("[怕]", "1010");
        mNormalDicToNumber.put("[切]", "1011");
        mNormalDicToNumber.put("[亲亲]", "1012");
        mNormalDicToNumber.put("[色]", "1013");
        mNormalDicToNumber.put("[偷笑]", "1014");
        mNormalDicToNumber.put("[委屈]", "1015");
        mNormalDicToNumber.put("[心动]", "1016");
        mNormalDicToNumber.put("[晕]", "1017");
        mNormalDicToNumber.put("[再来一个]", "2001");
        mNormalDicToNumber.put("[别说话吻我]", "2002");
        mNormalDicToNumber.put("[wow]","2003");
        mNormalDicToNumber.put("[真的超漂亮]","2004");
        mNormalDicToNumber.put("[已跪]","2005");
        mNormalDicToNumber.put("[帅人出没]","2006");
        mNormalDicToNumber.put("[biubiu]","2007");
        mNormalDicToNumber.put("[你是逗B吗]","2008");
        mNormalDicToNumber.put("[好好听哦]","2009");
        mNormalDicToNumber.put("[臣妾做不到啊]","2010");

        mFasionDicNumberToFont.put("[再来一个]", "2001");
        mFasionDicNumberToFont.put("[别说话吻我]", "2002");
        mFasionDicNumberToFont.put("[wow]","2003");
        mFasionDicNumberToFont.put("[真的超漂亮]","2004");
        mFasionDicNumberToFont.put("[已跪]","2005");
        mFasionDicNumberToFont.put("[帅人出没]","2006");
        mFasionDicNumberToFont.put("[biubiu]","2007");
        mFasionDicNumberToFont.put("[你是逗B吗]","2008");
        mFasionDicNumberToFont.put("[好好听哦]","2009");
        mFasionDicNumberToFont.put("[臣妾做不到啊]","2010");

        mDicNumberToFont.put("[1001]", "不解");
        mDicNumberToFont.put("[1002]", "发现了");
        mDicNumberToFont.put("[1003]", "尴尬");
        mDicNumberToFont.put("[1004]", "惊喜");
        mDicNumberToFont.put("[1005]", "惊吓");
        mDicNumberToFont.put("[1006]", "哭闹");
        mDicNumberToFont.put("[1007]", "困");
        mDicNumberToFont.put("[1008]", "买买买");
        mDicNumberToFont.put("[1009]", "卖萌");
        mDicNumberToFont.put("[1010]", "怕");
        mDicNumberToFont.put("[1011]", "切");
        mDicNumberToFont.put("[1012]", "亲亲");
        mDicNumberToFont.put("[1013]", "色");
        mDicNumberToFont.put("[1014]", "偷笑");
        mDicNumberToFont.put("[1015]", "委屈");
        mDicNumberToFont.put("[1016]", "心动");
        mDicNumberToFont.put("[1017]", "晕");
        mDicNumberToFont.put("[2001]", "再来一个");
        mDicNumberToFont.put("[2002]", "别说话吻我");
        mDicNumberToFont.put("[2003]","wow");
        mDicNumberToFont.put("[2004]","真的超漂亮");
        mDicNumberToFont.put("[2005]","已跪");
        mDicNumberToFont.put("[2006]","帅人出没");
        mDicNumberToFont.put("[2007]","biubiu");
        mDicNumberToFont.put("[2008]","你是逗B吗");
        mDicNumberToFont.put("[2009]","好好听哦");
        mDicNumberToFont.put("[2010]","臣妾做不到啊");
    }

    /**
     * Getters for normal-size emoji: the Str variant looks up a drawable by resource name, and the
     * Content variant parses the source as a resource id.
     */
    Html.ImageGetter mImageGetterStr;
    Html.ImageGetter mImageGetterContent;

    /**
     * The same two kinds of getter, sized for the large emoji.
     */
    Html.ImageGetter mFashionImageGetterStr;
    Html.ImageGetter mFashionImageGetterContent;


    /**
     * The single shared instance; its getters keep the context that was current when it was first
     * built.
     */
    static EmojiUtil instance;
    /**
     * Overwritten on every getInstance call; the constructor and the network fallback inside the
     * getters read it.
     */
    static Context mContext;

    /**
     * The newest context is always stored before the null check, so the constructor never sees a
     * null context on this path; the instance is created only on the first call.
     */
    public static EmojiUtil getInstance(Context context){
        mContext = context;
        if(instance == null){
            instance = new EmojiUtil();
        }
        return instance;
    }

    public EmojiUtil(){
        // Sizes are read in pixels from dimension resources: normal emoji are drawn dp_16 square.
        int emojiWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_16);
        int emojiHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_16);
        mImageGetterStr = getImageGetterStr(mContext,emojiWidth,emojiHeight);
        mImageGetterContent = getImageGetter(mContext,emojiWidth,emojiHeight);
        // Large emoji use the dp_94 by dp_62 size.
        int emojiFashionWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_94);
        int emojiFashionHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_62);
        mFashionImageGetterStr = getImageGetterStr(mContext,emojiFashionWidth,emojiFashionHeight);
        mFashionImageGetterContent = getImageGetter(mContext,emojiFashionWidth,emojiFashionHeight);
    }


    public static SpannableStringBuilder spanDeal(Context context, String str,Html.ImageGetter imgGetter) {
        // Html.fromHtml calls imgGetter once per img tag, passing its src, and wraps each returned
        // drawable in an ImageSpan.
        Spanned span = Html.fromHtml(str, imgGetter, null);
        SpannableStringBuilder ssb = new SpannableStringBuilder(span);
        ImageSpan[] iss = span.getSpans(0, span.length(), ImageSpan.class);
        if (iss != null) {
            ImageSpan is;
            VerticalImageSpan vis;
            int start;
            int end;
            for (int i = 0, length = iss.length; i < length; i++) {
                is = iss[i];
                // A VerticalImageSpan with the same drawable is laid over the same range of the
                // copy; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
                vis = new VerticalImageSpan(is.getDrawable());
                start = span.getSpanStart(is);
                end = span.getSpanEnd(is);
                ssb.setSpan(vis, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    public Spanned getReceivedStr(String orginStr){
            // The filter runs on every message, but isFashin checks the unfiltered text: one
            // large-emoji word such as "[wow]" switches the whole message to the large getters.
            String filterGetHtml = FilterGetHtml(orginStr);
            if(isFashin(orginStr)){
                return getFashionImgStr(filterGetHtml);
            }else {
                return getImgStr(filterGetHtml);
            }
    }

    public Spanned getSendMsgStr(String orginStr){
        // Outgoing text is stripped and rewritten by FilterSendHtml before rendering, and always
        // uses the normal-size getters.
        String filterSendHtml = EmojiUtil.FilterSendHtml(orginStr);
        return getImgStr(filterSendHtml);
    }

    /**
     *拿到转化后的图文混排spann
     * @param orginImgStr
     * @return
     */
    private Spanned getImgStr(String orginImgStr){
        Spanned cs;
        // The getter depends on StringUtil.isContainDigitEmoction: true selects the id-parsing
        // getter, false the name-lookup getter.
        if(StringUtil.isContainDigitEmoction(orginImgStr)){
            cs = EmojiUtil.spanDeal(mContext,orginImgStr,mImageGetterContent);
        }else {
            cs = EmojiUtil.spanDeal(mContext,orginImgStr,mImageGetterStr);
        }
        return cs;
    }

    private Spanned getFashionImgStr(String orginImgStr){
        Spanned cs;
        if(StringUtil.isContainDigitEmoction(orginImgStr)){
            cs = EmojiUtil.spanDeal(mContext,orginImgStr,mFashionImageGetterContent);
        }else{
            cs = EmojiUtil.spanDeal(mContext,orginImgStr,mFashionImageGetterStr);
        }
        return cs;
    }

    public Html.ImageGetter getImageGetterContent(){
        return mImageGetterContent;
    }

    public Html.ImageGetter getImageGetterStr() {
        return mImageGetterStr;
    }

    /**
     * 将html还原
     */
    public static String FilterGetHtml(String str) {
        // Null input returns an empty string instead of null.
        String operaStr = "";
        if (str == null) return operaStr;

        operaStr = EmojiUtil.IconFontToPictureName(str);
        // Text without "/IMG" is returned after the word-to-tag conversion only.
        if (operaStr.contains("/IMG")) {
            // Example "hi/IMG1001": the pieces are "hi" and "1001"; the numeric piece becomes <img
            // src="a1001">, and the others pass through StringUtil.subString before the pieces are
            // rejoined without the marker.
            String[] split = operaStr.split("/IMG");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                String string = split[i];
                boolean numeric = StringUtil.isNumeric(string);
                if (numeric) {
                    string = "<img src=\"" + "a" + string.trim() + "\">";
                } else {
                    string = StringUtil.subString(string);
                }
                sb.append(string);
            }
            operaStr = sb.toString();
            return operaStr;
        }
        return operaStr;
    }

    /**
     * 将html还原
     */
    public static String FilterFashionGetHtml(String str) {
        String operaStr = "";
        if (str == null) return operaStr;

        // Words are converted by IconFashionFontToPictureName instead of IconFontToPictureName.
        operaStr = EmojiUtil.IconFashionFontToPictureName(str);
        if (operaStr.contains("/IMG")) {
            String[] split = operaStr.split("/IMG");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                String string = split[i];
                boolean numeric = StringUtil.isNumeric(string);
                if (numeric) {
                    // Differs from FilterGetHtml only in the "e" prefix, e.g. "1001" becomes <img
                    // src="e1001">.
                    string = "<img src=\"" + "e" + string.trim() + "\">";
                } else {
                    string = StringUtil.subString(string);
                }
                sb.append(string);
            }
            operaStr = sb.toString();
            return operaStr;
        }
        return operaStr;
    }

    /**
     *  图片名称替换为表情文字
     * @param str
     * @return
     */
    public static String IconPictureNameToFont(String str) {
        if (!StringUtil.isEmpty(str)) {
            // Both escaped (&lt;img src=a…a&gt;) and raw (<img src="a…a">) tags become bracketed
            // codes, e.g. <img src="a1001a"> becomes "[1001]".
            str = str.replaceAll("&lt;img src=a","[");
            str = str.replaceAll("a&gt;","]");
            str = str.replaceAll("<img src=\"a","[");
            str = str.replaceAll("a\">","]");
            Pattern p = Pattern.compile(reg_str);
            Matcher ma = p.matcher(str);
            String prefix = "[";
            String suffix = "]";
            // The matcher keeps scanning the string as it was before the loop. String.replace
            // swaps every occurrence of a known code, so "[1001][1001]" becomes "[不解][不解]" on the
            // first hit. Codes not in the map stay as they are.
            while (ma.find()) {
                String key = ma.group();
                if (mDicNumberToFont.containsKey(key)) {
                    str = str.replace(key, prefix + mDicNumberToFont.get(key) + suffix);
                }
            }
            return str;
        } else {
            return str;
        }
    }

    /**
     *  表情文字替换为图片名称
     * @param str
     * @return
     */
    public static String IconFontToPictureName(String str) {
        if (!StringUtil.isEmpty(str)) {
            Pattern p = Pattern.compile(reg_str);
            Matcher ma = p.matcher(str);
            String prefix = "<img src=\"a";
            String suffix = "a\">";
            // Example "hi[困]" becomes hi<img src="a1007a">; bracketed words not in the map stay as
            // plain text.
            while (ma.find()) {
                String key = ma.group();
                if (mNormalDicToNumber.containsKey(key)) {
                    str = str.replace(key, prefix + mNormalDicToNumber.get(key) + suffix);
                }
            }
            return str;
        } else {
            return str;
        }
    }

    /**
     *  表情文字替换为图片名称
     * @param str
     * @return
     */
    public static String IconFashionFontToPictureName(String str) {
        if (!StringUtil.isEmpty(str)) {
            Pattern p = Pattern.compile(reg_str);
            Matcher ma = p.matcher(str);
            // Uses the normal word map and the same "a" markers as IconFontToPictureName, so for
            // the same input both return the same string.
            String prefix = "<img src=\"a";
            String suffix = "a\">";
            while (ma.find()) {
                String key = ma.group();
                if (mNormalDicToNumber.containsKey(key)) {
                    str = str.replace(key, prefix + mNormalDicToNumber.get(key) + suffix);
                }
            }
            return str;
        } else {
            return str;
        }
    }

    /**
     *  是否包含大表情文字
     * @param str
     * @return
     */
    public static boolean isFashin(String str) {
        // Returns true at the first bracketed token found in the 2001 to 2010 map. Input that
        // StringUtil.isEmpty treats as empty, or has no such token, returns false.
        if (!StringUtil.isEmpty(str)) {
            Pattern p = Pattern.compile(reg_str);
            Matcher ma = p.matcher(str);
            while (ma.find()) {
                String key = ma.group();
                if (mFasionDicNumberToFont.containsKey(key)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static String FilterSendHtml(String str) {
        // Input that StringUtil.isEmpty treats as empty returns an empty string.
        String finishStr = "";
        if (!StringUtil.isEmpty(str)) {
            // Removes every tag whose name does not start with br or img, e.g. "<b>hi</b><br>"
            // becomes "hi<br>".
            str = str.replaceAll("<(?!br|img)[^>]+>", "");
            // Known tags first become bracketed words, e.g. <img src="a1001a"> becomes "[不解]". Any
            // remaining raw or escaped img openings become "/IMG", the marker FilterGetHtml splits
            // on, and every closer is dropped.
            finishStr = EmojiUtil.IconPictureNameToFont(str.trim()).replaceAll("<img src=\"a", "/IMG").replaceAll("\">", "").replaceAll("&lt;img src=a","/IMG").replaceAll("&gt;","");
        }
        return finishStr;
    }

    public static Html.ImageGetter getImageGetter(final Context context, final int width, final int height) {


        Html.ImageGetter iCon = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    // The source must be a decimal resource id; anything else throws and reaches
                    // the fallback.
                    int id = Integer.parseInt(source);
                    drawable = context.getResources().getDrawable(id);
                    // The bounds fix the drawn size to width by height.
                    drawable.setBounds(0, 0, width, height);
                } catch (Exception e) {
                    CBitmapDrawable x = new CBitmapDrawable();
                    x.setBounds(0, 0, 0, 0);
                    LoadDrawable(mContext, x, source,width,height);
                    drawable = x;
                }

                return drawable;
            }
        };
        return iCon;

    }

    public static Html.ImageGetter getImageGetterStr(final Context context, final int width, final int height) {

        Html.ImageGetter iCon = new Html.ImageGetter() {
           
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    // Looks up a drawable by name in the package given in the call; an unknown
                    // name yields id 0, and getDrawable(0) throws Resources.NotFoundException,
                    // which leads to the fallback.
                    int id = context.getResources().getIdentifier(source, "drawable", "com.evvidor.hitlive");
                    drawable = context.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, width, height);
                } catch (Exception e) {
                    CBitmapDrawable x = new CBitmapDrawable();
                    x.setBounds(0, 0, 0, 0);
                    LoadDrawable(mContext, x, source,width,height);
                    drawable = x;
                }
                return drawable;

            }


        };

        return iCon;


    }

    public static void LoadDrawable(Context mContext, final CBitmapDrawable mDrawable, String url, final int width, final int height) {

        // An empty URL fetches nothing, so the placeholder stays zero-size.
        if (!TextUtils.isEmpty(url)) {
            // Progressive rendering is enabled on the request.
            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setProgressiveRenderingEnabled(true)
                            .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(imageRequest, mContext);

            // CallerThreadExecutor runs the callbacks on whichever thread delivers the result,
            // which is not necessarily the main thread.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(final Bitmap bitmap) {
                    // You can use the bitmap in only limited ways
                    // No need to do any cleanup.
                    mDrawable.setBounds(0, 0, width, height);
                    // The bounds are set before the bitmap is stored. The bitmap is copied as
                    // immutable because, as the note above says, the delivered one can be used
                    // only in limited ways; a null config falls back to ARGB_8888.
                    mDrawable.setmBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                }

                // On failure the bounds are reset to zero, so the placeholder takes no space.
                @Override
                public void onFailureImpl(DataSource dataSource) {
                    // No cleanup required here.
                    mDrawable.setBounds(0, 0, 0, 0);
                }
            }, CallerThreadExecutor.getInstance());
        }

    }
}

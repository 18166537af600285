/*
 * Loads the emoji face table from the "face" asset, keeps only the faces whose drawable exists,
 * and splits them into pages of 20 plus a delete button for a picker. It also inserts a face as an
 * <e>name</e> tag at the cursor, deletes a bracketed token or one character before the cursor, and
 * prepares outgoing text through FaceParser with a 250-character cap. The singleton from
 * getInstance loads everything in its constructor, so the first call reads the asset on the
 * calling thread.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.widget.EditText;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.FaceEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情管理类
 */
public class FaceUtil {

    private static final int SER_MAX_CHAR_COUNT = 250;

    public static final int MAX_CHAR_COUNT = 50;
    private static FaceUtil instance;

    private static Context mContext = SZApp.getAppContext();

    public static int COUNT_PER_PAGE = 20;//一页显示多少个表情

    public static final String FILE_NAME = "face.txt";


    /**
     * list of list
     */
    public List<List<FaceEntity>> mList = new ArrayList<>();

    private SparseArray<String> faceMap = new SparseArray<>();

    private List<FaceEntity> faces = new ArrayList<>();

    public FaceUtil() {
        initData();
    }

    public List<List<FaceEntity>> facePageLists = new ArrayList<List<FaceEntity>>();


    /**
     * Builds one page. For 45 faces, page 2 takes indices 40 to 44, pads with 15 blank entries to
     * reach 20, then appends the delete entry, so every page has 21 items with the delete button
     * last.
     */
    private List<FaceEntity> getData(int page) {
        int startIndex = page * COUNT_PER_PAGE;
        int endIndex = startIndex + COUNT_PER_PAGE;

        if (endIndex > faces.size()) {
            endIndex = faces.size();
        }
        List<FaceEntity> list = new ArrayList<FaceEntity>();
        list.addAll(faces.subList(startIndex, endIndex));
        if (list.size() < COUNT_PER_PAGE) {
            for (int i = list.size(); i < COUNT_PER_PAGE; i++) {
                FaceEntity object = new FaceEntity();
                list.add(object);
            }
        }
        // 添加删除按钮
        if (list.size() == COUNT_PER_PAGE) {
            FaceEntity object = new FaceEntity();
            object.setId(R.mipmap.icon_delet);
            list.add(object);
        }
        return list;
    }

    /**
     * 从表情配置文件中获取表情名称
     * @return
     */
    public static List<String> getFaceFile(Context context) {
        // Returns each line of the asset, or null if it cannot be opened or read; an empty asset
        // gives an empty list.
        List<String> list = null;
        InputStream is = null;
        try {
            list = new ArrayList<>();
            AssetManager am = context.getResources().getAssets();// 获得该应用的AssetManager
            is = am.open("face");
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                list.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public static FaceUtil getInstance() {
        if (instance == null) {
            instance = new FaceUtil();
        }
        return instance;
    }


    /**
     * 获取安全的字符串
     * @param value
     * @return
     */
    public static String getString(String value) {
        // Bracket syntax is converted to <e></e> tags only when FaceParser.isInEmojiMap accepts
        // the whole value.
        if (value.contains("[")
                && value.contains("]")) {
            if (FaceParser.isInEmojiMap(value)) {
                value = value.replace("[", "<e>");
                value = value.replace("]", "</e>");
            }
        }

        if (FaceParser.containsEmoji(value)) {
            String uncode = FaceParser.toReplaceEmoji(value);
            value = FaceParser.matchFace(uncode);
            // Over 250 characters, the text is cut to 250 and then back to just after the last
            // </e>, dropping anything after that closing tag; for example, if the last </e> starts
            // at 240, the first 244 characters are kept. Shorter text, or text without emoji, is
            // returned as converted.
            if (value.length() > SER_MAX_CHAR_COUNT) {
                value = value.substring(0, SER_MAX_CHAR_COUNT);
                int lastIndex = value.lastIndexOf("</e>");
                return lastIndex < 0 ? value : value.substring(0, lastIndex + 4);
            }
        }
        return value;
    }

    /**
     * 解析表情配置文件，初始化face列表
     */
    private void initData() {
        // Each line is expected in the form "file.ext,code": the name without its extension
        // becomes the drawable name, and the code is hashed into faceMap. Lines whose drawable is
        // not found stay in faceMap but are not added to faces.
        List<String> list = getFaceFile(mContext);
        if (list != null) {
            try {
                String[] s = null;
                for (String string : list) {
                    s = string.split(",");
                    String imageName = s[0].substring(0, s[0].lastIndexOf("."));//去除扩展名得文件名
                    faceMap.put(s[1].hashCode(), imageName);

                    String realName = imageName;
                    int resId = mContext.getResources().getIdentifier(realName, "drawable", mContext.getPackageName());
                    if (resId != 0) {
                        FaceEntity object = new FaceEntity();
                        object.setId(resId);
                        object.setName(imageName);
                        object.setUnicode(s[1]);
                        faces.add(object);
                    }
                }
                list.clear();
                // The page count rounds up; for example, 45 faces give ceil(2.25) = 3 pages.
                int pageSize = (int) Math.ceil(faces.size() / (float) COUNT_PER_PAGE);
                for (int i = 0; i < pageSize; i++) {
                    List<FaceEntity> faceEntityList = getData(i);
                    facePageLists.add(faceEntityList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void update(EditText et, int index) {
        SpannableStringBuilder sb = FaceParser.getExpressionString(new SpannableStringBuilder(et.getText().toString()), 1);
        et.setText(sb);
        et.setSelection(index);
    }

    private void updateBq(EditText et, String bq, int cursorPosition, int MAX_CHAR_COUNT) {

        String content = et.getText().toString();

        // 添加到文本, 如果超过限制的字符数, 不添加.
        String beforedata = content.substring(0, cursorPosition);
        String afterdata = content.substring(cursorPosition);
        String all = beforedata + bq + afterdata;

        SpannableStringBuilder ssb = FaceParser.getExpressionString(all, 1);

        // The spliced text is rendered first and applied only when its length stays within the
        // limit; otherwise the field is left unchanged. The cursor goes just after the inserted
        // tag, capped at the rendered length.
        if (ssb.length() <= MAX_CHAR_COUNT) {
            et.setText(ssb);
            //设置光标的位置
            int setCursorPosition = Math.min(ssb.length(), beforedata.length() + bq.length());
            et.setSelection(setCursorPosition);

        }
    }

    /**
     * 删除表情图标。
     * @param et
     */

    public void delFace(EditText et) {
        if (et == null) {
            return;
        }
        int index = et.getSelectionStart();

        String content = et.getText().toString();

        if (index > 0) {
            // 取得当前光标前一个字符，判断是否为"]"号
            if ("]".equals(content.substring(index - 1, index)) && content.substring(0, index).lastIndexOf("[") >= 0) {
                // 找到 "[" 的位置
                int startIndex = content.substring(0, index).lastIndexOf("[");


                et.getText().delete(startIndex, index);

                int lenght = index - startIndex;

                update(et, index - lenght);

            } else {
                // Otherwise only the single character before the cursor is removed; at index 0
                // nothing happens.
                et.getText().delete(index - 1, index);
            }
        }
    }


    /**
     * 获取表情的总数
     * @return
     */
    public int getFaceCount() {
        // Counts the distinct code hashes in faceMap, which includes faces without a drawable, so
        // the result can differ from the number of pickable faces.
        return faceMap == null ? 0 : faceMap.size();
    }

    /**
     * 获取指定位置的表情名称
     * @param position
     * @return
     */
    public String getFaceName(int position) {
        if (position >= faces.size()) {
            return null;
        }
        return faces.get(position).getName();
    }

    /**
     * 获取表情的分页数
     * @return
     */
    public int getPageCount() {
        return facePageLists == null ? 0 : facePageLists.size();
    }



    /**
     * 将表情插入到输入框中
     */
    public void insertFace(EditText et, int position, int MAX_CHAR_COUNT) {
        if (et == null) {
            return;
        }
        // Wraps the face name in <e></e> and splices it in at the selection start through
        // updateBq, which enforces the given length limit.
        String faceStr = "<e>" + getInstance().getFaceName(position) + "</e>";
        int index = et.getSelectionStart();
        updateBq(et, faceStr, index, MAX_CHAR_COUNT);

    }

    public List<List<FaceEntity>> getFacePageLists() {
        return facePageLists;
    }
}

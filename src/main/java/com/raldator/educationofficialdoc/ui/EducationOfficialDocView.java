/*
 * Shows a list of preset entries, each with text and a picture, and turns a chosen entry into a
 * PNG that gets shared. bindActivity must run after construction: it supplies the host activity,
 * the permission callback and the file manager, and then fills the list. Either share button first
 * requests storage permission, then looks for a cached PNG in the file manager's directory. If the
 * file exists it is shared directly; otherwise a view is filled, drawn to a bitmap and saved on a
 * background thread. The imageName field carries the file name from the share methods into
 * captureView.
 */
package com.raldator.educationofficialdoc.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import support.doc.share.file.DocFileManager;
import support.doc.share.util.DocAdapter;
import support.doc.share.util.DocItem;
import support.doc.share.util.DocUtils;
import support.doc.share.util.ImageSaveTask;
import support.doc.share.util.ImageSaver;
import support.doc.share.util.PermissionRequester;
import support.image.view.capture.ViewCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EducationOfficialDocView extends BaseConstraintLayout {
    public RecyclerView recyclerView;
    public DocAdapter adapter;
    public List<DocItem> items = new ArrayList<>();
    public BFYBaseActivity hostActivity;
    public Context context;
    public PermissionRequester permissionRequester;
    public DocFileManager fileManager;
    /**
     * Written by shareItem or shareStyleItem and read later by captureView to name the saved file.
     */
    public String imagePath = "";
    public String imageName = "";
    public ImageView docImage;
    public ConstraintLayout shareLayout;
    public TextView wxContent;
    public ImageView wxImage;

    /**
     * The view lookups here rely on the layout already being in place when super returns. The
     * security notice starts visible until bindActivity decides.
     */
    public EducationOfficialDocView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findViewById(R.id.tvSecurity).setVisibility(VISIBLE);
        docImage = findViewById(R.id.iv_src);
        shareLayout = findViewById(R.id.cl_share);
        wxImage = findViewById(R.id.iv_wx_src);
        wxContent = findViewById(R.id.tv_wx_content);
        recyclerView = findViewById(R.id.rv_edu_official_doc);
        setupAdapter();
    }

    @Override public int getLayout() { return R.layout.view_education_official_doc; }

    /**
     * The adapter listener created in the constructor uses permissionRequester and hostActivity,
     * which stay null until this runs. The notice is hidden only when SecurityVerify accepts the
     * package name together with the given string.
     */
    public void bindActivity(BFYBaseActivity activity, String sc, PermissionRequester callback) {
        this.hostActivity = activity;
        this.permissionRequester = callback;
        this.fileManager = new DocFileManager(activity, sc);
        findViewById(R.id.tvSecurity).setVisibility(
                SecurityVerify.securityPackageName(activity.getPackageName(), sc) ? GONE : VISIBLE);
        loadDocList();
    }

    /**
     * Replaces the static DocUtils.docItems list with a new one on each call, so repeated calls do
     * not append duplicates. The adapter is then pointed at that same list object.
     */
    public final void loadDocList() {
        DocUtils.docItems = new ArrayList<>();
        // Each entry's key later names its cached PNG files, and its picture resource is what the
        // generate methods display.
        DocUtils.addDoc("儒家学派创始人—孔子（公元前551年—公元前479年）\n世界最着名的文化名人之一，中国的“千古圣人”。孔子是中国历史最伟大的思想家和教育家，是中国文化的标志式人物，是中国人两千年来行为规范的制定者。他的思想和学说是古代社会长期的意识形态和官方哲学。",
                "edu_style12_1", R.mipmap.icon_src_1_edu, 400, 444);
        DocUtils.addDoc("人民翻身大救星—毛泽东（1893年—1976年）\n湖南湘潭人。中国人民的领袖，马克思主义者，伟大的无产阶级革命家、战略家和理论家，中国共产党、中国人民解放军和中华人民共和国的主要缔造者和领导人，诗人，书法家。",
                "edu_style12_2", R.mipmap.icon_src_2_edu, 274, 336);
        DocUtils.addDoc("现代“改革开放”的总设计师—邓小平（1904年—1997年）\n真正使中国走向伟大复兴的不是孙和毛，而是邓小平。他使国家在唐朝之后，又一次真正的走向富强，走向开放，走向世界！改革开放带来了现代工业和现代文明，这改变着中国的命运，也改变着中国人的思想观和价值观，影响深远！",
                "edu_style12_3", R.mipmap.icon_src_3_edu, 388, 489);
        DocUtils.addDoc("中国铁路之父—詹天佑（1861年—1919年）\n詹天佑(1861-1919)江西婺源人。我国杰出的爱国工程师、铁路工程专家。他自幼酷爱学习。一生为中国的铁路事业作出了卓越的贡献。",
                "edu_style12_4", R.mipmap.icon_src_4_edu, 270, 380);
        DocUtils.addDoc("李白（701年—762年）\n中国唐朝诗人，世称“诗仙”，是屈原以来积极浪漫主义诗歌的新高峰。在文学和才思方面，李白是历史最伟大的天才。李白的诗风和个性魅力倾倒了无数才子和百姓，在历代受到世人的崇拜和学习。李白集儒道侠于一身，故其诗歌特色和影响力历史无二！",
                "edu_style12_5", R.mipmap.icon_src_5_edu, 270, 385);
        DocUtils.addDoc("屈原（约公元前340—公元前278年）\n屈原是中国历史上一位伟大的爱国诗人，中国浪漫主义文学的奠基人，“楚辞”的创立者和代表作家，开辟了“香草美人”的传统，被誉为“楚辞之祖”，楚国有名的辞赋家宋玉、唐勒、景差都受到屈原的影响。",
                "edu_style12_6", R.mipmap.icon_src_6_edu, 267, 357);
        DocUtils.addDoc("导弹之父—邓稼先（1924年—1986年）\n邓稼先（1924—1986），九三学社社员，中国科学院院士，著名核物理学家，中国核武器研制工作的开拓者和奠基者，为中国核武器、原子武器的研发做出了重要贡献。",
                "edu_style12_7", R.mipmap.icon_src_7_edu, 269, 372);
        DocUtils.addDoc("近代革命的先行者—孙中山（1866年—1925年）\n中国国民党创始人，三民主义的倡导者。在推翻了中国历史上延续几千年的封建王朝专制统治时出了不少力！孙中山是建立民国政府的革命家之一，特别是蒋介石、汪精卫两人，均为孙培育出来的领导人物。",
                "edu_style12_8", R.mipmap.icon_src_8_edu, 269, 338);
        DocUtils.addDoc("火箭之父—钱学森（1911年—2009年）\n钱学森，汉族，吴越王钱镠第33世孙，生于上海，祖籍浙江省杭州市临安。\n世界著名科学家，空气动力学家，中国载人航天奠基人，中国科学院及中国工程院院士，中国两弹一星功勋奖章获得者。",
                "edu_style12_9", R.mipmap.icon_src_9_edu, 638, 690);
        DocUtils.addDoc("杂交水稻之父—袁隆平（1930年—2021年）\n我国杂交水稻事业的开创者，是当代神农，被誉为“杂交水稻之父”。为解决中国人的吃饭问题做出了重大贡献。袁隆平发明的杂交水稻技术为世界解决了3500万人的吃饭问题。报纸上曾引述农民的话说：“我们吃饱饭，靠的是两‘平’，邓小平和袁隆平。”",
                "edu_style12_10", R.mipmap.icon_src_10_edu, 602, 811);

        // A last item with only its text set, appended after the ten preset entries.
        DocItem disclaim = new DocItem();
        disclaim.text = "免责水印";
        DocUtils.docItems.add(disclaim);

        items = DocUtils.docItems;
        adapter.docs = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Created in the constructor with the still-empty items list; loadDocList swaps in the filled
     * list later. Friend shares run shareStyleItem (the framed share layout), while moments shares
     * run shareItem (the plain picture plus its text). Each is passed as the action for the
     * storage permission request.
     */
    public final void setupAdapter() {
        adapter = new DocAdapter(context, items, new DocAdapter.Listener() {
            @Override public void onShareFriend(DocItem item) {
                permissionRequester.request(hostActivity, "eduODV_storage1_general",
                        "存储权限:保存图片到系统相册并转发给微信好友",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        () -> shareStyleItem(item));
            }
            @Override public void onShareMoments(DocItem item) {
                permissionRequester.request(hostActivity, "eduODV_storage2_general",
                        "存储权限:保存图片到系统相册并转发给微信朋友圈",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        () -> shareItem(item));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sizes the picture view to the entry's width and height before setting its image. Capturing
     * inside post lets the new layout params take effect first. The check skips the capture if the
     * activity has closed in the meantime.
     */
    public final void generateDocImage(final DocItem doc) {
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) docImage.getLayoutParams();
        lp.width = doc.width; lp.height = doc.height;
        docImage.setLayoutParams(lp);
        docImage.setImageResource(doc.iconRes);
        DocUtils.showLoading(context, "图片文案制作中...");
        docImage.post(new Runnable() {
            @Override public void run() {
                if (hostActivity == null || hostActivity.isFinishing()) return;
                captureView(docImage, doc.text);
            }
        });
    }

    /**
     * The file name is the key plus .png; for example, key edu_style12_3 gives edu_style12_3.png
     * in the file manager's directory. An existing file is reused and shared with the entry text;
     * otherwise a new image is generated.
     */
    public final void shareItem(DocItem item) {
        if (item == null || fileManager == null) return;
        imageName = item.key + ".png";
        imagePath = fileManager.getDir() + "/" + imageName;
        if (new File(imagePath).exists()) fileManager.shareImageWithText(context, imagePath, item.text);
        else generateDocImage(item);
    }

    /**
     * Fills the share layout with the entry's picture and text and captures it immediately,
     * without the posted delay used in generateDocImage.
     */
    public final void generateWxImage(DocItem doc) {
        wxImage.setImageResource(doc.iconRes);
        wxContent.setText(doc.text);
        DocUtils.showLoading(context, "图片文案制作中...");
        captureView(shareLayout, "");
    }

    /**
     * Does the same cache check as shareItem but adds a style_ prefix. Key edu_style12_3 maps to
     * style_edu_style12_3.png, so the two image kinds never overwrite each other's file.
     */
    public final void shareStyleItem(DocItem item) {
        if (item == null) return;
        imageName = "style_" + item.key + ".png";
        imagePath = fileManager.getDir() + "/" + imageName;
        if (new File(imagePath).exists()) fileManager.shareImage(context, imagePath);
        else generateWxImage(item);
    }

    /**
     * Draws the view into a bitmap on the calling thread. It then hands the bitmap, the saver and
     * the current name to a new thread, which writes the file.
     */
    public final void captureView(View v, String hashtag) {
        try {
            ImageSaver saver = new ImageSaver(hostActivity, fileManager.getDir());
            // Copies the name now, so the background task keeps it even if a later share changes
            // the field.
            String name = this.imageName;
            ImageSaver.Callback cb = new ImageSaver.Callback() {};
            Bitmap bm = ViewCapture.toBitmap(v);
            new Thread(new ImageSaveTask(saver, bm, name, cb)).start();
        } catch (Exception e) {
            // Only exceptions thrown while creating the saver or the bitmap, or starting the
            // thread, reach here. The loading dialog opened by the generate methods is closed and
            // a toast shown on the UI thread.
            e.printStackTrace();
            if (hostActivity == null) return;
            hostActivity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    DocUtils.hideLoading();
                    Toast.makeText(context, "图片生成中失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

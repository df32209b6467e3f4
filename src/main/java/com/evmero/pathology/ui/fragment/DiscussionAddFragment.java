/*
 * Screen for composing a discussion post: the user picks one of a fixed set of categories, types a
 * title and body, attaches local images, and submits from the options menu. Submission validates
 * the form, then uploads the images one at a time, with each server reply starting the next
 * upload. The returned ids are collected into a comma-separated string, and only then is the
 * discussion posted. The casesImgs path list is the shared state: the image grid adapter is built
 * on it, picker results replace it, and uploadedCasesImgs caches path-to-id pairs so a resubmit
 * skips images already sent. Back navigation warns while the form holds unsent input.
 */
package com.evmero.pathology.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.evmero.log.LogManager;
import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.bean.HttpRequestDataBase;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.bean.Service;
import com.evmero.pathology.bean.UploadImg;
import com.evmero.pathology.ui.ImageZoomDialog;
import com.evmero.pathology.ui.adapter.DiscussionCategoryGridAdapter;
import com.evmero.pathology.ui.adapter.DiscussionImageGridAdapter;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.ui.dialog.CommonDialog;
import com.evmero.pathology.ui.dialog.DialogHelper;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.DateUtils;
import com.evmero.utils.ExternalStorageUtils;
import com.evmero.utils.ImageUtils;
import com.evmero.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class DiscussionAddFragment extends BaseFragment {

    @Bind(R.id.category)
    GridView mCategory;

    @Bind(R.id.images)
    GridView mImages;

    @Bind(R.id.title)
    EditText mTitle;

    @Bind(R.id.content)
    EditText mContent;

    @Bind(R.id.add_img)
    Button addImgBtn;

    @Bind(R.id.img_linearlayout)
    LinearLayout imgLinearLayout;

    /**
     * Set just before the camera is launched and read again when its result comes back; it stays
     * null until the first capture.
     */
    private Uri currentTakePhotoUri;

    private DiscussionCategoryGridAdapter mAdapter;
    private DiscussionImageGridAdapter mImageAdapter;

    /**
     * These request codes are shared by permission requests and activity results: 0 picks one
     * image by URI, 1 is the camera and its permission request, and 2 is the multi-image selector.
     */
    public static final int ACTION_TYPE_ALBUM = 0;
    public static final int ACTION_TYPE_PHOTO = 1;
    public static final int REQUEST_CODE_MULTI_IMAGE = 2;

    /**
     * Ordered local file paths of the attached images, handed to the image grid adapter. Grid
     * position n+1 shows entry n, because position 0 acts as the add control.
     */
    private ArrayList<String> casesImgs = new ArrayList<>();
    /**
     * Maps a local path to the image id the server returned for it. Entries are never removed, so
     * they outlast failed submits and deleted images.
     */
    private Map<String, String> uploadedCasesImgs = new HashMap<>();
    /**
     * Path of the last image resolved by adjustImage, read right afterwards by the album branch of
     * onActivityResult.
     */
    private String currentPhotoPath;

    /**
     * This limit is used by the submit check, the add check and the selector's max_select_count
     * extra.
     */
    public final static int CASES_IMAGES_MAXIMUM = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the fragment's onCreateOptionsMenu is called and the submit item appears.
        setHasOptionsMenu(true);
        // The window pans instead of resizing when the keyboard opens, so the layout keeps its
        // measured size.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including items this switch ignores.
        switch (item.getItemId()) {
            case R.id.public_menu_submit:
                String title = mTitle.getText().toString();
                String content = mContent.getText().toString();
                Service category = mAdapter.getSelectedCategory();
                // The checks run in order and stop at the first failure, so only one toast
                // appears. For example, with no category chosen and an empty title, only the
                // category message shows.
                if (category == null) {
                    AppContext.showToast("请选择讨论类型！");
                } else if (StringUtils.isEmpty(title)) {
                    AppContext.showToast("标题不能为空！");
                    mTitle.requestFocus();
                } else if (StringUtils.isEmpty(content)) {
                    AppContext.showToast("内容不能为空！");
                    mContent.requestFocus();
                } else if (casesImgs.size() > CASES_IMAGES_MAXIMUM) {
                    AppContext.showToast("最多允许上传" + CASES_IMAGES_MAXIMUM + "张图片！");
                } else {
                    // A fresh Discussion is built on each submit, so its imgs string starts empty
                    // and is rebuilt from the cache and any new uploads.
                    Discussion d = new Discussion();
                    d.setUid(AppContext.getInstance().getUid());
                    d.setCategory(category.getId());
                    d.setTitle(title);
                    d.setContent(content);
                    d.setImageCount(casesImgs.size());
                    // Submission continues asynchronously from index 0; this handler returns
                    // before anything is sent.
                    uploadImg(d, casesImgs, 0);
                }
                break;
        }
        return true;
    }

    /**
     * Walks imgs from idx to the end, appending each image's server id and a trailing comma to the
     * discussion's imgs, then hands off to uploadDiscussion. A cached path is appended and the
     * walk recurses at once. An uncached path is uploaded, and the walk resumes only from the
     * upload callback, so a chain's uploads run one after another. Example: paths a, b, c with b
     * cached as P2 give "P1," after a, "P1,P2," after b, and "P1,P2,P3," after c. A failed upload
     * shows the error and ends the chain without posting.
     */
    private void uploadImg(final Discussion discussion, final List<String> imgs, final int idx) {
        if (idx < imgs.size()) {
            final String filePath = imgs.get(idx);
            if (uploadedCasesImgs.containsKey(filePath)) {
                if (StringUtils.isEmpty(discussion.getImgs())) {
                    discussion.setImgs(uploadedCasesImgs.get(filePath) + ",");
                } else {
                    discussion.setImgs(discussion.getImgs() + uploadedCasesImgs.get(filePath) + ",");
                }
                uploadImg(discussion, imgs, idx + 1);
            } else {
                Map<String, File> files = new HashMap<>();
                files.put("image", new File(filePath));
                // Shows the 1-based position and the count still to go; for example, idx 0 of 3
                // images reads image 1 with 2 remaining.
                showWaitDialog("第" + (idx + 1) + "图片上传中……，还剩" + (imgs.size() - idx - 1) + "张");
                ApiClient.uploadImg(new HttpRequestDataBase(),
                        files,
                        new ApiClient.ResultListener<Result<UploadImg>>() {
                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                LogManager.i("当前上传图片=" + filePath + ", total=" + total + ", current=" + current + ", isUploading=" + isUploading);
                            }

                            @Override
                            public void onResult(Result<UploadImg> result) {
                                hideWaitDialog();
                                AppContext.showToast(result.getErrorMessage());
                                if (result.OK()) {
                                    if (StringUtils.isEmpty(discussion.getImgs())) {
                                        discussion.setImgs(result.getData().getPid() + ",");
                                    } else {
                                        discussion.setImgs(discussion.getImgs() + result.getData().getPid() + ",");
                                    }
                                    // Recording the id lets a later submit reuse this upload if a
                                    // following image fails.
                                    uploadedCasesImgs.put(filePath,result.getData().getPid());
                                    uploadImg(discussion, imgs, idx + 1);
                                } else {
                                    AppContext.showToast(result.getErrorMessage());
                                }
                            }
                        });
            }
        } else {
            uploadDiscussion(discussion);
        }
    }

    /**
     * Posts the discussion once every image id is collected. A non-empty imgs string always ends
     * in a comma from uploadImg, so one trailing character is cut, turning "P1,P2," into "P1,P2".
     */
    private void uploadDiscussion(Discussion discussion) {
        if (StringUtils.isNotEmpty(discussion.getImgs())) {
            discussion.setImgs(discussion.getImgs().substring(0, discussion.getImgs().length() - 1));
        }
        showWaitDialog(R.string.progress_submit);
        ApiClient.addDiscussion(discussion,
                null,
                new ApiClient.ResultListener<Result<Serializable>>() {
                    @Override
                    public void onResult(Result<Serializable> result) {
                        hideWaitDialog();
                        AppContext.showToast(result.getErrorMessage());
                        if (result.OK()) {
                            // Clearing the fields and the list first leaves nothing for the
                            // unsaved-input check in onBackPressed to warn about.
                            mTitle.setText("");
                            mContent.setText("");
                            casesImgs.clear();
                            // The reply arrives asynchronously and the fragment may have been
                            // detached by then, in which case getActivity returns null.
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                             ViewGroup container,
                             @Nullable
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_discussion_add, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        // Adapters are created once per fragment instance and reattached to whichever grid views
        // the current layout provides. This lets the selected category and the image list survive
        // view recreation.
        if (mAdapter == null) {
            mAdapter = new DiscussionCategoryGridAdapter(getActivity(), getServices());
        }
        mCategory.setAdapter(mAdapter);
        if (mImageAdapter == null) {
            mImageAdapter = new DiscussionImageGridAdapter(getActivity(), casesImgs);
        }
        mImages.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                Picasso picasso = Picasso.with(getActivity());
                // Picasso requests tagged with the host activity are paused during a fling and
                // resumed when the grid is idle or following the finger.
                if (state == SCROLL_STATE_IDLE || state == SCROLL_STATE_TOUCH_SCROLL) {
                    picasso.resumeTag(getActivity());
                } else {
                    picasso.pauseTag(getActivity());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mImages.setAdapter(mImageAdapter);
        // The column size depends on the grid's measured width, which is known only after layout;
        // that is why a one-shot layout listener is used.
        mImages.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @OnClick(R.id.add_img)
    public void onClickAddImg(View view) {
        // Same inclusive limit as on submit: the picker still opens with 50 images attached.
        if (casesImgs.size() > CASES_IMAGES_MAXIMUM) {
            AppContext.showToast("最多允许上传" + CASES_IMAGES_MAXIMUM + "张图片！");
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Asks for the camera permission first, then storage. Both callbacks go on to the storage
     * request, so the camera outcome never blocks picking from the album.
     */
    private void requestCameraPermission() {
        requestPermission(ACTION_TYPE_PHOTO, Manifest.permission.CAMERA,
                new Runnable() {
                    @Override
                    public void run() {
                        requestAlbumPermission();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        requestAlbumPermission();
                    }
                });
    }

    /**
     * The first callback opens the selector; the second is empty, so on that outcome nothing
     * opens.
     */
    private void requestAlbumPermission() {
        requestPermission(ACTION_TYPE_ALBUM, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
            @Override
            public void run() {
                addImg();
            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void addImg() {
        // Seeds the selector with the current paths through default_list. Its result replaces
        // casesImgs wholesale in onActivityResult, so earlier choices are kept only through this
        // seed; max_select_count caps one selection at the limit.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", CASES_IMAGES_MAXIMUM);
        intent.putExtra("select_count_mode", 1);
        if (casesImgs != null && casesImgs.size() > 0) {
            intent.putExtra("default_list", casesImgs);
        }
        startActivityForResult(intent, REQUEST_CODE_MULTI_IMAGE);
    }

    /**
     * Offers the entries of the choose_picture array in a cancelable dialog. The tapped position
     * goes to goToSelectPicture, where 0 opens the multi-selector and 1 opens the camera.
     */
    private void handleSelectPicture() {
        final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
        dialog.setTitle("选择图片");
        dialog.setNegativeButton("取消", null);
        dialog.setItemsWithoutChk(getResources().getStringArray(R.array.choose_picture), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();
                goToSelectPicture(position);
            }
        });
        dialog.show();
    }

    private void goToSelectPicture(int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", CASES_IMAGES_MAXIMUM);
                intent.putExtra("select_count_mode", 1);
                if (casesImgs != null && casesImgs.size() > 0) {
                    intent.putExtra("default_list", casesImgs);
                }
                startActivityForResult(intent, REQUEST_CODE_MULTI_IMAGE);
                break;
            case 1:
                // Without mounted external storage the camera has nowhere to write the output
                // file, so the capture is not started.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    AppContext.showToastShort("无法保存照片，请检查SD卡是否挂载");
                    return;
                }
                // The timestamp gives each capture its own file name under the take-photo
                // directory.
                currentTakePhotoUri = Uri.fromFile(new File(ExternalStorageUtils.getTakePhotoDir(),
                        DateUtils.genCurrentTimestamp() + ".jpg"));
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentTakePhotoUri);
                // ACTION_TYPE_PHOTO is handled by the camera branch of onActivityResult, which reads
                // currentTakePhotoUri rather than the returned intent.
                startActivityForResult(cameraIntent, ACTION_TYPE_PHOTO);
                break;
        }
    }

    /**
     * Appends a thumbnail for photoPath to imgLinearLayout and adds the path to casesImgs; if the
     * path is already listed, nothing happens. The path is kept as the view's tag, so the click
     * and delete handlers find it without captured state. The bitmap is scaled to the add button's
     * current width and height.
     */
    private void showImage(final Bitmap image, final String photoPath) {
        if (!casesImgs.contains(photoPath)) {
            casesImgs.add(photoPath);
            final ImageView img = new ImageView(getActivity());
            img.setPadding(10, 0, 0, 0);
            img.setImageBitmap(ImageUtils.zoomBitmap(image, addImgBtn.getWidth(), addImgBtn.getHeight()));
            img.setTag(photoPath);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageZoomDialog.class);
                    intent.putExtra("img_url", (String) v.getTag());
                    startActivity(intent);
                }
            });
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final View imgView = v;
                    final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
                    dialog.setTitle("提示");
                    dialog.setMessage("是否删除图片？");
                    dialog.setNegativeButton("取消", null);
                    dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // getTag returns an Object, so this removes by value: the matching
                            // path leaves casesImgs even if its position has shifted.
                            casesImgs.remove(imgView.getTag());
                            imgLinearLayout.removeView(imgView);
                            imgView.setVisibility(View.GONE);
                            imgView.destroyDrawingCache();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return false;
                }
            });
            imgLinearLayout.addView(img);
        }
    }

    /**
     * Resolves a content URI to a file path and a stored rotation through the _data and
     * orientation columns, decodes the file and rotates it by that angle. Returns null when the
     * query yields no cursor or no path; a missing or empty orientation counts as 0. As a side
     * effect it sets currentPhotoPath. Example: orientation "90" on a 4000x3000 photo yields a
     * 3000x4000 bitmap.
     */
    private Bitmap adjustImage(Uri imageUri) {
        // 照片的原始资源地址
        ContentResolver cr = getActivity().getContentResolver();
        Cursor cursor = cr.query(imageUri, null, null, null, null);
        if (cursor == null)
            return null;
        cursor.moveToFirst();
        String filePath = cursor.getString(cursor.getColumnIndex("_data"));
        String orientation = cursor.getString(cursor.getColumnIndex("orientation")); // 旋转角度
        cursor.close();
        if (filePath != null) {
            currentPhotoPath = filePath;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // 按记录的角度旋转照片
            int angle = 0;
            if (orientation != null && !"".equals(orientation)) {
                angle = Integer.parseInt(orientation);
            }
            if (angle != 0) {
                // 下面的方法主要作用是把图片转一个角度，也可以放大缩小等
                Matrix m = new Matrix();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                m.setRotate(angle); // 旋转angle度

                // Filtering smooths the rotated pixels; the decoded bitmap is replaced by the
                // rotated copy.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m,
                        true);
            }
            return bitmap;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTION_TYPE_ALBUM takes an image URI from the returned intent. ACTION_TYPE_PHOTO is the
        // camera, REQUEST_CODE_MULTI_IMAGE is the multi-selector.
        if (requestCode == ACTION_TYPE_ALBUM
                && resultCode == Activity.RESULT_OK
                && data != null) {
            Bitmap image = null;
            Uri imageUri = data.getData();
            if (imageUri != null) {
                // Any exception while reading or decoding is printed and swallowed, leaving image
                // null so nothing is added.
                try {
                    image = adjustImage(imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (image != null) {
                // currentPhotoPath was just set by adjustImage for this same URI.
                showImage(image, currentPhotoPath);
            }
        } else if (requestCode == ACTION_TYPE_PHOTO) {
            // Cancelled captures are ignored; the path added is the file the camera was told to
            // write.
            if (resultCode == Activity.RESULT_OK) {
                LogManager.d(currentTakePhotoUri.getPath());
                // A media-scan broadcast for the file lets the device's media store index the new
                // photo.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(currentTakePhotoUri);
                getActivity().sendBroadcast(intent);
                // Unlike showImage, this appends without a duplicate check and refreshes the grid
                // adapter instead of the linear layout.
                casesImgs.add(currentTakePhotoUri.getPath());
                mImageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_MULTI_IMAGE
                && resultCode == Activity.RESULT_OK
                && data != null) {
            //获取选择器返回的数据
            List<String> paths = data.getStringArrayListExtra("select_result");
            // The selector was seeded with the current list, so its result is the full new
            // selection; it replaces casesImgs rather than extending it.
            casesImgs.clear();
            casesImgs.addAll(paths);
            mImageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onBackPressed() {
        if (StringUtils.isNotEmpty(mTitle.getText().toString()) ||
                StringUtils.isNotEmpty(mContent.getText().toString()) ||
                !casesImgs.isEmpty()) {
            final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("创建的讨论没有提交，确定返回吗？");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mTitle.setText(""); // 先清空，再次返回时不再弹出提示
                    mContent.setText("");
                    casesImgs.clear();
                    dialog.dismiss();
                    getActivity().onBackPressed();
                }
            });
            dialog.show();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Fits the image grid's columns to its width: the count is width divided by image_size, and
     * the width left after (count - 1) spacings is shared evenly. Example: width 1080, image_size
     * 320 and space_size 10 give 3 columns of (1080 - 20) / 3 = 353 px. The listener removes
     * itself after one run, so each registration computes once.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            int desireSize = getResources().getDimensionPixelOffset(R.dimen.image_size);
            int numCount = mImages.getWidth() / desireSize;
            int columnSpace = getResources().getDimensionPixelOffset(R.dimen.space_size);
            int columnWidth = (mImages.getWidth() - (numCount - 1) * columnSpace) / numCount;
            mImageAdapter.setItemSize(columnWidth);
            // removeOnGlobalLayoutListener exists from API 16; older releases only offer
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mImages.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mImages.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-registers the one-shot listener so the column width is recomputed once the grid is
        // laid out at its new width.
        mImages.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        super.onConfigurationChanged(newConfig);
    }

    @OnItemClick(R.id.images)
    public void onClickImagesGrid(AdapterView<?> parent,
                                  View view,
                                  int position,
                                  long id) {
        // Position 0 behaves like the add button. Later positions are shifted by one to index
        // casesImgs, so position 3 opens the preview at the third image (index 2).
        if (position == 0) {
            onClickAddImg(view);
        } else if (position > 0) {
            UIHelper.showImagePreview(getActivity(), position - 1, casesImgs.toArray(new String[casesImgs.size()]));
        }
    }

    @OnItemLongClick(R.id.images)
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view,
                                   final int position,
                                   long id) {
        // Returns true in every case, so a long press never also triggers onClickImagesGrid.
        if (position == 0) {
            onClickAddImg(view);
        } else if (position > 0) {
            final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("是否删除图片？");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Removes by index with the same minus-one offset used for clicks.
                    casesImgs.remove(position - 1);
                    mImageAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        return true;
    }

    @OnItemClick(R.id.category)
    public void onClickCategoryGrid(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
        // The tapped Service becomes the adapter's selection, which onOptionsItemSelected reads
        // back on submit.
        Service service = (Service) parent.getItemAtPosition(position);
        if (service != null) {
            mAdapter.selectCategory(service);
        }
    }

    /**
     * Builds the fixed category list in display order: sixteen entries, each with an id equal to
     * its 1-based position as a string ("1" to "16") and an icon of the same number. The id is
     * what a submitted Discussion carries as its category.
     */
    static List<Service> getServices() {
        List<Service> services = new ArrayList<>();

        Service service = new Service();
        services.add(service);
        service.setId(String.valueOf(1));
        service.setIcon(1);
        service.setName("头颈病理");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(2));
        service.setIcon(2);
        service.setName("神经病理");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(3));
        service.setIcon(3);
        service.setName("胸肺病理");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(4));
        service.setIcon(4);
        service.setName("消化系统");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(5));
        service.setIcon(5);
        service.setName("内分泌病");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(6));
        service.setIcon(6);
        service.setName("生殖病理");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(7));
        service.setIcon(7);
        service.setName("泌尿系统");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(8));
        service.setIcon(8);
        service.setName("乳腺病理");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(9));
        service.setIcon(9);
        service.setName("淋巴组织");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(10));
        service.setIcon(10);
        service.setName("血液病理");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(11));
        service.setIcon(11);
        service.setName("软组织病");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(12));
        service.setIcon(12);
        service.setName("骨组织病");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(13));
        service.setIcon(13);
        service.setName("皮肤病理");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(14));
        service.setIcon(14);
        service.setName("常规技术");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(15));
        service.setIcon(15);
        service.setName("免疫组化");

        service = new Service();
        services.add(service);
        service.setId(String.valueOf(16));
        service.setIcon(16);
        service.setName("分子病理");
        return services;
    }

}

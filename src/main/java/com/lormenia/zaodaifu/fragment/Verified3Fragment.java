/*
 * Runs the last step of a verification form with three slots: two certificate photos and a drawn
 * signature. Each slot goes from empty through uploading to uploaded or failed, and submit becomes
 * usable only when all three hold a server URL. Photos flow from the image picker through Luban
 * compression to uploadPictureFile. The signature comes back from SignActivity as bytes in
 * onActivityResult and goes to uploadPictureBytes. Both uploads write into pictureUrls, and
 * setPictureState with refreshSubmitState copies those URLs into the shared Certified object.
 * submitVerification then sends every Certified field through UserApi.updateVerify and, on a
 * positive code, finishes the host activity.
 */
package com.lormenia.zaodaifu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseFragment;
import com.lormenia.zaodaifu.download.FileApiClient;
import com.lormenia.zaodaifu.download.ProgressListener;
import com.lormenia.zaodaifu.download.UploadProgressInterceptor;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Certified;
import com.lormenia.zaodaifu.model.FileModel;
import com.lormenia.zaodaifu.ui.ImagePagerActivity;
import com.lormenia.zaodaifu.ui.my.SignActivity;
import com.lormenia.zaodaifu.ui.my.VerifiedActivity;
import com.lormenia.zaodaifu.ui.my.VerifiedSuccessActivity;
import com.lormenia.zaodaifu.widget.ImageStatusLayout;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.lormenia.zaodaifu.widget.dialog.ViewHolderBuilder;
import com.garrenia.imagepicker.SelectImageActivity;
import com.garrenia.imagepicker.config.PickerConfig;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 认证第三步，提交资质
 */
public class Verified3Fragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.toolbar_back_tv)
  TextView mBackTv; // 界面导航返回按钮
  @BindView(R.id.verified_qualifications_picture_1_rl)
  View mQualifications1View; // 资质图片1的视图
  @BindView(R.id.verified_qualifications_picture_2_rl)
  View mQualifications2View; // 资质图片2的视图
  @BindView(R.id.verified_signature_picture_rl)
  View mSignatureView; // 签名图片的视图
  @BindView(R.id.verified_submit_bt)
  Button mSubmitBtn; // 提交按钮

  /**
   * The four arrays are indexed by slot: 0 and 1 are the certificate pages and 2 is the signature.
   * Every handler relies on this order, which is fixed in initView.
   */
  private View[] pictureViews = new View[3]; // 三个图片视图
  private ImageView[] pictureImageViews = new ImageView[3]; // 三个图片控件
  private ImageView[] deleteImageViews = new ImageView[3]; // 三个删除按钮视图
  private ImageStatusLayout[] statusLayouts = new ImageStatusLayout[3]; // 三个状态布局视图

  /**
   * picturePaths feeds the full-size preview and the retry of photo uploads, while pictureUrls
   * holds what the server returned; an empty or null URL marks a slot as not done.
   */
  private String[] picturePaths = new String[3]; // 三个图片的路径本地路径
  private String[] pictureUrls = new String[3]; // 三个图片的网络Url路径
  /**
   * Created empty in showCertified if setCertified was not called first; submitVerification reads
   * all of its fields.
   */
  private Certified certified; // 该界面录入的资质信息
  /**
   * Kept so a failed signature upload can be retried without asking for a new signature.
   */
  private byte[] signatureBytes; // 签名图片的字节流

  /**
   * item项点击监听器
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int index = (int) v.getTag(R.id.image_index);
      // The delete icon shows in every state but 0. Its visibility therefore tells an empty slot,
      // which starts a new pick, from a filled one, which opens the preview, even while an upload
      // is still running.
      if (deleteImageViews[index].getVisibility() != View.VISIBLE) {
        if (index < 2) { // 前两项打开图片选择界面
          pickImage(index);
        } else { // 最后一项跳转至签名界面
          Intent intent = new Intent(getActivity(), SignActivity.class);
          // Request code 11 is matched in onActivityResult, which receives the signature bytes.
          startActivityForResult(intent, 11);
        }
      } else { // 删除按钮显示的时候，点击图片项用于查看原图
        ArrayList<String> imageList = new ArrayList<String>();
        // For a slot loaded from saved data this path is a URL, since showCertified copied the
        // URLs into picturePaths.
        imageList.add(picturePaths[index]);
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putStringArrayListExtra("urlList", imageList);
        startActivity(intent);
      }
    }
  };

  /**
   * 删除项点击监听器
   */
  private View.OnClickListener deleteClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int index = (int) v.getTag(R.id.image_index);
      // Only the URL is cleared; picturePaths keeps the old value until the next pick overwrites
      // it.
      ImageHelper.loadResource(getActivity(), pictureImageViews[index], R.drawable.ic_add_picture);
      setPictureState(index, 0);
      pictureUrls[index] = "";
      // Needed here because state 0 does not call refreshSubmitState; this disables submit and
      // blanks the matching image field in certified.
      refreshSubmitState();
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_verified_3;
  }

  @Override
  protected void initView() {
    mBackTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_black, 0, 0, 0);

    pictureViews[0] = mQualifications1View;
    pictureViews[1] = mQualifications2View;
    pictureViews[2] = mSignatureView;
    // Each slot layout is expected to hold item_image_iv, item_delete_iv, imageStatusLayout and
    // item_text_tv, since the views found below are used directly.
    for (int i = 0; i < pictureViews.length; i++) {
      //找到Item图片视图、删除按钮视图、状态布局视图，以及文本tips
      pictureImageViews[i] = pictureViews[i].findViewById(R.id.item_image_iv);
      deleteImageViews[i] = pictureViews[i].findViewById(R.id.item_delete_iv);
      statusLayouts[i] =
          pictureViews[i].findViewById(R.id.imageStatusLayout);
      TextView itemTextTv = pictureViews[i].findViewById(R.id.item_text_tv);

      if (i < 2) { //前两项设置资质图片
        // Within the first two slots, index 0 is labelled as page one and index 1 as page two.
        if (i % 2 == 0) {
          itemTextTv.setText("第一页");
        } else {
          itemTextTv.setText("第二页");
        }
      } else if (i == 2) { // 第三项设置签名图片
        itemTextTv.setText("填写");
      }
      //设置“点击”事件监听器
      pictureImageViews[i].setTag(R.id.image_index, i);
      // The slot index was just stored under the image_index key, and both the item and delete
      // listeners read it back from there to find their slot.
      pictureImageViews[i].setOnClickListener(itemClickListener);
      deleteImageViews[i].setTag(R.id.image_index, i);
      deleteImageViews[i].setOnClickListener(deleteClickListener);
      statusLayouts[i].setRedoViewTag(i);
      //设置Button控件“点击”事件监听器
      statusLayouts[i].setOnButtonClickListener(new ImageStatusLayout.OnButtonClickListener() {
        @Override
        public void onButtonClick(View v) { // 点击重传按钮重新上传失败的图片
          // The retry button reads its slot with the plain getTag(), unlike the image and delete
          // views, which use the image_index key.
          int index = (int) v.getTag();
          // Slot 2 re-sends the kept signature bytes; slots 0 and 1 compress and upload again from
          // picturePaths.
          if (index == 2) {
            uploadPictureBytes(index, signatureBytes);
          } else {
            uploadPicturePath(index, picturePaths[index]);
          }
        }
      });
    }
    // Runs last because it needs the views looked up in the loop above.
    showCertified();
  }

  /**
   * 加载已有数据，设置三个Item项的图片以及状态
   */
  private void showCertified() {
    if (null == certified) certified = new Certified();
    pictureUrls[0] = certified.getCertificate_first_img();
    pictureUrls[1] = certified.getCertificate_second_img();
    pictureUrls[2] = certified.getSignature_img();
    // A separate array, so later writes to pictureUrls, such as the empty string on delete, leave
    // the preview paths as they were.
    picturePaths = pictureUrls.clone();
    for (int i = 0; i < pictureUrls.length; i++) {
      if (!TextUtils.isEmpty(pictureUrls[i])) {
        ImageHelper.loadWithPlaceholder(getActivity(),
            pictureImageViews[i],
            pictureUrls[i],
            R.drawable.ic_add_picture);
        // Saved images count as uploaded, so state 2 also refreshes the submit button and writes
        // the URLs back into certified.
        setPictureState(i, 2);
      } else {
        setPictureState(i, 0);
      }
    }
  }

  /**
   * Item项图片状态的设置
   *
   * @param index 图片序号
   * @param state 图片状态
   */
  private void setPictureState(int index, int state) {
    // States are 0 empty, 1 uploading and 3 failed; every other value, in practice 2, is treated
    // as uploaded.
    if (state == 0) { // 初始状态
      deleteImageViews[index].setVisibility(View.GONE);
      statusLayouts[index].hideAll();
    } else if (state == 1) { // 上传中状态
      // The status layout is left as it is here; the upload's progress listener drives it while
      // uploading.
      deleteImageViews[index].setVisibility(View.VISIBLE);
    } else if (state == 3) { // 上传失败状态
      deleteImageViews[index].setVisibility(View.VISIBLE);
      statusLayouts[index].showRedo();
    } else { // 上传成功状态
      deleteImageViews[index].setVisibility(View.VISIBLE);
      statusLayouts[index].showSuccess();
      // Only this branch re-checks submit, so states 0, 1 and 3 leave the button as it was; the
      // delete listener calls this method itself.
      refreshSubmitState();
    }
  }

  /**
   * 刷新提交按钮的状态
   */
  private void refreshSubmitState() {
    // Each pass enables the button until an empty URL disables it and stops the loop, so it ends
    // enabled only when all three are filled. With URLs {a, "", c}, it is enabled on pass 0 and
    // disabled on pass 1.
    for (int i = 0; i < pictureUrls.length; i++) {
      if (TextUtils.isEmpty(pictureUrls[i])) {
        mSubmitBtn.setEnabled(false);
        break;
      }
      mSubmitBtn.setEnabled(true);
    }
    // Runs on every call, so certified mirrors the current slot URLs, including empty ones after a
    // delete.
    certified.setCertificate_first_img(pictureUrls[0]);
    certified.setCertificate_second_img(pictureUrls[1]);
    certified.setSignature_img(pictureUrls[2]);
  }

  @Override
  @OnClick({
      R.id.toolbar_back_tv,
      R.id.verified_qualifications_example_tv,
      R.id.verified_signature_example_tv,
      R.id.verified_submit_bt
  })
  public void onClick(View v) {
    // Dispatches by id for the four views the view binding wires to this method.
    switch (v.getId()) {
      case R.id.toolbar_back_tv:
        getActivity().onBackPressed();
        break;
      case R.id.verified_qualifications_example_tv: // 点击的是资质图片范例
        showCertificateExample();
        break;
      case R.id.verified_signature_example_tv: // 点击的是签名图片范例
        showSignatureExample();
        break;
      case R.id.verified_submit_bt: // 资质信息提交认证
        submitVerification();
        break;
    }
  }

  /**
   * 显示资质范例的对话框
   */
  private void showCertificateExample() {
    ViewHolderBuilder.create()
        .setLayoutRes(R.layout.dialog_doctor_certificate_example)
        .setCallback(new BaseDialogFragment.Callback() {
          @Override
          public void onBind(ViewHolder holder, BaseDialogFragment dialog) {
            holder.setOnClickListener(R.id.close_tv, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });

            // One list is shared by both thumbnails; only the starting position passed, 0 or 1,
            // differs.
            final ArrayList<Integer> list = new ArrayList<Integer>();
            list.add(R.drawable.ic_example_1);
            list.add(R.drawable.ic_example_2);

            holder.setOnClickListener(R.id.dialog_image_1_iv, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                intent.putExtra("position", 0);
                intent.putIntegerArrayListExtra("resList", list);
                startActivity(intent);
              }
            });
            holder.setOnClickListener(R.id.dialog_image_2_iv, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                intent.putExtra("position", 1);
                intent.putIntegerArrayListExtra("resList", list);
                startActivity(intent);
              }
            });
          }
        })
        .setCancelableOutside(true)
        .setAnimStyle(R.style.EnterExitAnimation)
        .show(getChildFragmentManager());
  }

  /**
   * 显示签名范例的对话框
   */
  private void showSignatureExample() {
    ViewHolderBuilder.create()
        .setLayoutRes(R.layout.dialog_doctor_signature_example)
        .setCallback(new BaseDialogFragment.Callback() {
          @Override
          public void onBind(ViewHolder holder, BaseDialogFragment dialog) {
            holder.setOnClickListener(R.id.close_tv, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });

            holder.setOnClickListener(R.id.dialog_image_1_iv, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The signature example is a single image, so no start position is passed.
                ArrayList<Integer> list = new ArrayList<Integer>();
                list.add(R.drawable.ic_example_3);
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                intent.putIntegerArrayListExtra("resList", list);
                startActivity(intent);
              }
            });
          }
        })
        .setCancelableOutside(true)
        .setAnimStyle(R.style.EnterExitAnimation)
        .show(getChildFragmentManager());
  }

  /**
   * 跳转至图片选择界面选择照片
   *
   * @param index 图片序号
   */
  private void pickImage(final int index) {
    // With a select count of 1, photos.get(0) is the only chosen path; the result arrives through
    // this callback rather than onActivityResult.
    PickerConfig config = new PickerConfig.Builder()
        .setShowCamera(true)
        .setSelectCount(1)
        .setResultCallback(new PickerConfig.OnResultCallback() {
          @Override
          public void onResult(ArrayList<String> photos) {
            picturePaths[index] = photos.get(0);
            ImageHelper.load(getActivity(), pictureImageViews[index], photos.get(0));
            // The slot is marked uploading before compression starts, so its delete icon appears
            // and a tap now previews the path stored just above.
            setPictureState(index, 1);
            uploadPicturePath(index, photos.get(0));
          }
        })
        .build();
    SelectImageActivity.show(getActivity(), config);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled signature screen leaves the slot untouched.
    if (resultCode != Activity.RESULT_OK) return;
    switch (requestCode) {
      case 11: // 从签名界面跳转而来（签名结束）
        // The bytes are kept in the field so the retry button can send them again.
        signatureBytes = data.getByteArrayExtra("bytes");
        ImageHelper.loadBytes(getActivity(), pictureImageViews[2], signatureBytes);
        setPictureState(2, 1);
        uploadPictureBytes(2, signatureBytes);
        break;
    }
  }

  /**
   * 压缩图片，并上传至服务器
   *
   * @param index 图片序号
   * @param path  图片本地路径
   */
  private void uploadPicturePath(final int index, String path) {
    // Luban compresses the file before upload. Only the compressed copy reaches uploadPictureFile,
    // and a compression error marks the slot failed without any network call.
    File file = new File(path);
    Luban.with(getActivity()).load(file).setCompressListener(new OnCompressListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(File file) {
        uploadPictureFile(index, file);
      }

      @Override
      public void onError(Throwable e) {
        setPictureState(index, 3);
      }
    }).launch();
  }

  /**
   * 上传文件至服务器
   *
   * @param index 图片序号
   * @param file  文件
   */
  private void uploadPictureFile(final int index, File file) {
    //上传监听器监听上传进度
    ProgressListener progressListener = new ProgressListener() {
      @Override
      public void onProgress(long bytesRead, long contentLength, boolean done) {
        // Percent sent, computed in long before the cast: 512 of 2048 bytes gives 51200 / 2048 =
        // 25.
        final int progress = (int) (bytesRead * 100 / contentLength);
        // The view update is posted with runOnUiThread so setProgress runs on the main thread,
        // whichever thread reports progress.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            statusLayouts[index].setProgress(progress);
          }
        });
      }
    };
    // A new client is built for each upload so it carries its own progress listener for this slot.
    FileApiClient client = new FileApiClient(new UploadProgressInterceptor(progressListener));
    // onNext stores the URL only when code > 0. onComplete then sets state 2, which refreshes
    // submit, or state 3 (redo) for a slot whose URL is still empty.
    client.uploadFile(this, file, new BaseObserver() {
      @Override
      public void onNext(Object o) {
        setPictureUrl((BaseModel<FileModel>) o);
      }

      public void setPictureUrl(BaseModel<FileModel> model) {
        if (null != model && model.getCode() > 0) {
          pictureUrls[index] = model.getData().getUrl();
        }
      }

      @Override
      public void onError(Throwable t) {
        // A network error marks the slot failed, which shows the retry button wired in initView.
        setPictureState(index, 3);
      }

      @Override
      public void onComplete() {
        setPictureState(index, TextUtils.isEmpty(pictureUrls[index]) ? 3 : 2);
      }
    });
  }

  /**
   * 上传字节流数据至服务器
   *
   * @param index 图片序号
   * @param bytes 图片字节流数据
   */
  private void uploadPictureBytes(final int index, byte[] bytes) {
    ProgressListener progressListener = new ProgressListener() {
      @Override
      public void onProgress(long bytesRead, long contentLength, boolean done) {
        final int progress = (int) (bytesRead * 100 / contentLength);
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            statusLayouts[index].setProgress(progress);
          }
        });
      }
    };

    FileApiClient client = new FileApiClient(new UploadProgressInterceptor(progressListener));
    // Unlike photos, the signature bytes are sent without compression, through uploadImage rather
    // than uploadFile.
    client.uploadImage(this, bytes, new BaseObserver() {
      @Override
      public void onNext(Object o) {
        setPictureUrl((BaseModel<FileModel>) o);
      }

      public void setPictureUrl(BaseModel<FileModel> model) {
        if (null != model && model.getCode() > 0) {
          // The signature has no local file, so its preview reads the URL.
          pictureUrls[index] = picturePaths[index] = model.getData().getUrl();
        }
      }

      @Override
      public void onError(Throwable t) {
        setPictureState(index, 3);
      }

      @Override
      public void onComplete() {
        // As with photos, a response without a positive code leaves the URL empty, so the slot
        // ends in state 3.
        setPictureState(index, TextUtils.isEmpty(pictureUrls[index]) ? 3 : 2);
      }
    });
  }

  /**
   * 资质信息提交认证
   */
  private void submitVerification() {
    // This screen sets only the three image URLs; every other field is sent as it stands in the
    // Certified object handed over through setCertified.
    UserApi.updateVerify(this,
        certified.getName(),
        certified.getGender(),
        certified.getBirthday(),
        certified.getEmail(),
        certified.getIntro(),
        certified.getArea(),
        certified.getGb_code(),
        certified.getWorked_hospital(),
        certified.getTitle(),
        certified.getTeaching_title(),
        certified.getHonor_title(),
        certified.getPractice_first_img(),
        certified.getPractice_second_img(),
        certified.getCertificate_first_img(),
        certified.getCertificate_second_img(),
        certified.getTitle_first_img(),
        certified.getTitle_second_img(),
        certified.getId_front_img(),
        certified.getId_back_img(),
        certified.getSignature_img(),
        new BaseObserver(getActivity(), true) {
          @Override
          public void onNext(Object o) {
            handleResult((BaseModel) o);
          }

          public void handleResult(BaseModel model) {
            if (null != model) {
              // The server message is shown for any non-null response, success or not.
              ToastUtils.showShort(model.getMsg());
              // Only a positive code counts as success. The host must be a VerifiedActivity for
              // the cast below, and its saved certification is cleared before the success screen
              // opens.
              if (model.getCode() > 0) {
                ((VerifiedActivity) Verified3Fragment.this.getActivity()).clearCertified();
                Intent intent = new Intent(Verified3Fragment.this.getActivity(), VerifiedSuccessActivity.class);
                Verified3Fragment.this.startActivity(intent);
                // RESULT_OK is set before finish so the activity that started the host receives
                // it.
                Verified3Fragment.this.getActivity().setResult(Activity.RESULT_OK);
                Verified3Fragment.this.getActivity().finish();
              }
            }
          }
        });
  }

  /**
   * certified is read into the slots only by showCertified, from initView. Setting it after that
   * does not refresh the slots, although later uploads write their URLs into the new object.
   */
  public void setCertified(Certified certified) {
    this.certified = certified;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}

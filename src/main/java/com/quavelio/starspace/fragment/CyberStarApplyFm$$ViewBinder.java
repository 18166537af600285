/*
 * Connects the apply fragment's layout to its fields and click handlers. Each view is looked up in
 * the source by resource id, cast to its field's type and stored on the target. Clickable views
 * also get a debounced listener that forwards to the fragment's handler. unbind clears every field
 * that bind set.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class CyberStarApplyFm$$ViewBinder<T extends CyberStarApplyFm> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when the id is missing from the source, and castView fails when the
     * view does not fit the field's type. The quoted text names the field or method in that
     * failure message. The fragment's onCreateView runs this through ButterKnife.bind, so every
     * view field is set before onViewCreated calls initData.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'ss_root'");
        target.ss_root = finder.castView(view, R.id.root, "field 'ss_root'");
        view = finder.findRequiredView(source, R.id.rl_show_img, "field 'rl_show_img'");
        target.rl_show_img = finder.castView(view, R.id.rl_show_img, "field 'rl_show_img'");
        // This view and iv_pic_select both call selectPic, so the ID-picture chooser opens whether
        // or not a picture is already shown.
        view = finder.findRequiredView(source, R.id.iv_pic_set, "field 'iv_pic_set' and method 'selectPic'");
        target.iv_pic_set = finder.castView(view, R.id.iv_pic_set, "field 'iv_pic_set'");
        // DebouncingOnClickListener drops a second click that lands before the first has been
        // handled, so a quick double tap does not open two dialogs or send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.selectPic();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_delete_live_cover, "field 'iv_delete_live_cover' and method 'deletePic'");
        target.iv_delete_live_cover = finder.castView(view, R.id.iv_delete_live_cover, "field 'iv_delete_live_cover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.deletePic();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_img_select, "field 'rl_img_select'");
        target.rl_img_select = finder.castView(view, R.id.rl_img_select, "field 'rl_img_select'");
        view = finder.findRequiredView(source, R.id.iv_pic_select, "field 'iv_pic_select' and method 'selectPic'");
        target.iv_pic_select = finder.castView(view, R.id.iv_pic_select, "field 'iv_pic_select'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.selectPic();
            }
        });
        view = finder.findRequiredView(source, R.id.grid_img, "field 'grid_img'");
        target.grid_img = finder.castView(view, R.id.grid_img, "field 'grid_img'");
        view = finder.findRequiredView(source, R.id.img_cover, "field 'img_cover' and method 'clickVideo'");
        target.img_cover = finder.castView(view, R.id.img_cover, "field 'img_cover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickVideo();
            }
        });
        view = finder.findRequiredView(source, R.id.img_play, "field 'img_play'");
        target.img_play = finder.castView(view, R.id.img_play, "field 'img_play'");
        // This btn_del is the video delete button in the fragment layout. The grid rows bind their
        // own btn_del id inside a separate row layout.
        view = finder.findRequiredView(source, R.id.btn_del, "field 'btn_del' and method 'deleteVideo'");
        target.btn_del = finder.castView(view, R.id.btn_del, "field 'btn_del'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.deleteVideo();
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone_num, "field 'et_phone_num'");
        target.et_phone_num = finder.castView(view, R.id.et_phone_num, "field 'et_phone_num'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
        view = finder.findRequiredView(source, R.id.tv_send_password, "field 'tv_send_password' and method 'sendPassword'");
        target.tv_send_password = finder.castView(view, R.id.tv_send_password, "field 'tv_send_password'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.sendPassword();
            }
        });
        // The listener is attached here, but checkSubmit turns clicks on the submit button on or
        // off through setClickable.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
        target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submit();
            }
        });
        view = finder.findRequiredView(source, R.id.cb_protocol, "field 'cb_protocol'");
        target.cb_protocol = finder.castView(view, R.id.cb_protocol, "field 'cb_protocol'");
        view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tv_protocol' and method 'openProtocol'");
        target.tv_protocol = finder.castView(view, R.id.tv_protocol, "field 'tv_protocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openProtocol();
            }
        });
    }

    /**
     * This nulls exactly the sixteen fields set in bind. The listeners stay on the views, which
     * the fragment no longer holds after this.
     */
    @Override public void unbind(T target) {
        target.ss_root = null;
        target.rl_show_img = null;
        target.iv_pic_set = null;
        target.iv_delete_live_cover = null;
        target.rl_img_select = null;
        target.iv_pic_select = null;
        target.grid_img = null;
        target.img_cover = null;
        target.img_play = null;
        target.btn_del = null;
        target.et_phone_num = null;
        target.et_password = null;
        target.tv_send_password = null;
        target.btn_submit = null;
        target.cb_protocol = null;
        target.tv_protocol = null;
    }
}

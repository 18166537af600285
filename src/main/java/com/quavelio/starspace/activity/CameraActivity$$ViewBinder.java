/*
 * Looks up every view that CameraActivity uses by its id in the source, casts it to the type of
 * the matching field, and stores it on the target activity. It also attaches listeners that
 * forward clicks, and the flash toggle's checked changes, to the activity's handler methods. The
 * activity calls bind after setContentView, because each lookup needs the inflated layout. unbind
 * clears the stored view fields, but the listeners stay attached to the views.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

/**
 * Handles one activity type; the bound generic lets bind assign package-visible fields and call
 * the handler methods directly on the target.
 */
public class CameraActivity$$ViewBinder<T extends CameraActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and its click handler, and the description names both,
        // so an error from a missing id says what needed it.
        view = finder.findRequiredView(source, R.id.take_pic, "field 'take_pic' and method 'takePic'");
        target.take_pic = finder.castView(view, R.id.take_pic, "field 'take_pic'");
        // The debouncing listener ignores rapid repeat taps, so a double tap does not call takePic
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.takePic(v);
            }
        });
        view = finder.findRequiredView(source, R.id.camera_use_pic, "field 'camera_use_pic' and method 'usePic'");
        target.camera_use_pic = finder.castView(view, R.id.camera_use_pic, "field 'camera_use_pic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.usePic(v);
            }
        });
        view = finder.findRequiredView(source, R.id.reTakePhoto, "field 'reTakePhoto' and method 'reTakePhoto'");
        target.reTakePhoto = finder.castView(view, R.id.reTakePhoto, "field 'reTakePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.reTakePhoto(v);
            }
        });
        // The camera view has no handler, so it is looked up and cast inline without keeping the
        // view reference.
        target.cameraView = finder.castView((View) finder.findRequiredView(source, R.id.camera, "field 'cameraView'"), R.id.camera, "field 'cameraView'");
        // The view is cast to CompoundButton so that every checked change, whether from a tap or
        // from a setChecked call, reaches flashSwitch.
        view = finder.findRequiredView(source, R.id.flash_switch, "field 'flash_switch' and method 'flashSwitch'");
        target.flash_switch = finder.castView(view, R.id.flash_switch, "field 'flash_switch'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton button,
                    boolean isChecked
            ) {
                target.flashSwitch(button, isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.switch_camera, "field 'switch_camera' and method 'switchCamera'");
        target.switch_camera = finder.castView(view, R.id.switch_camera, "field 'switch_camera'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.switchCamera(v);
            }
        });
        target.iv_ring = finder.castView((View) finder.findRequiredView(source, R.id.iv_ring, "field 'iv_ring'"), R.id.iv_ring, "field 'iv_ring'");
        target.rl_camera_opt = finder.castView((View) finder.findRequiredView(source, R.id.rl_camera_opt, "field 'rl_camera_opt'"), R.id.rl_camera_opt, "field 'rl_camera_opt'");
        // v_touch_focus and view_float are declared as plain View, so they are stored without a
        // cast.
        target.v_touch_focus = (View) finder.findRequiredView(source, R.id.v_touch_focus, "field 'v_touch_focus'");
        target.mFocusImageView = finder.castView((View) finder.findRequiredView(source, R.id.focusImageView, "field 'mFocusImageView'"), R.id.focusImageView, "field 'mFocusImageView'");
        target.iv_pic_take = finder.castView((View) finder.findRequiredView(source, R.id.iv_pic_take, "field 'iv_pic_take'"), R.id.iv_pic_take, "field 'iv_pic_take'");
        target.view_float = (View) finder.findRequiredView(source, R.id.view_float, "field 'view_float'");
        // The back button gets only a click handler and no field, which is why unbind does not
        // touch it.
        view = finder.findRequiredView(source, R.id.camera_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.back(v);
            }
        });
    }

    /**
     * Nulls all twelve fields that bind assigned; it does not remove the listeners that bind
     * attached.
     */
    @Override
    public void unbind(T target) {
        target.take_pic = null;
        target.camera_use_pic = null;
        target.reTakePhoto = null;
        target.cameraView = null;
        target.flash_switch = null;
        target.switch_camera = null;
        target.iv_ring = null;
        target.rl_camera_opt = null;
        target.v_touch_focus = null;
        target.mFocusImageView = null;
        target.iv_pic_take = null;
        target.view_float = null;
    }
}

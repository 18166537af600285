/*
 * Builds a payment result dialog at construction that shows the amount added, the new total and
 * the payment method. On dismissal it posts a diamond change event and then notifies an optional
 * listener. The layout and its text views come from field initializers, which run before the
 * constructor body.
 */
package com.quavelio.starspace.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.event.DiamondChangeEvent;
import com.quavelio.starspace.utils.LayoutUtils;

import de.greenrobot.event.EventBus;

/**
 * 支付成功提示框的工具类
 */
public class PopPayResHelper{
    public static final int PayByWX = 1;
    public static final int PayByZFB = 2;
    Dialog builder;
    DiamondChangeEvent diamondChangeEvent;
    View root = LayoutUtils.getLayout(R.layout.dialog_pay_res);
    TextView num = (TextView)root.findViewById(R.id.dialog_pay_num);
    TextView totalNum = (TextView)root.findViewById(R.id.dialog_pay_total);
    TextView way= (TextView)root.findViewById(R.id.dialog_pay_way);
    DissmissLis lis;
    Activity activity;
    /**
     * Any payType other than PayByWX shows the second label. The totalNum parameter hides the
     * field of the same name, hence this.totalNum below.
     */
    public PopPayResHelper(int incNum,int totalNum,int payType,Activity activity){
        root.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(builder != null) builder.dismiss();
            }
        });
        this.activity = activity;
        builder = new Dialog(activity, R.style.Translucent_NoTitle);
        builder.setContentView(root);
        builder.setCancelable(true);
        num.setText(String.valueOf(incNum));
        this.totalNum.setText(String.valueOf(totalNum));
        way.setText(payType == PayByWX
                ? "微信支付"
                : "支付宝支付");
        diamondChangeEvent = new DiamondChangeEvent(totalNum,incNum);
    }

    public void setDissmissLis(DissmissLis lis){
        this.lis = lis;
    }

    public void show(){
        builder.show();
        // The listener reads lis only when dismissal happens, so setDissmissLis works before or
        // after show; because the dialog is cancelable, a back press also reaches onDismiss.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(diamondChangeEvent!=null)
                    EventBus.getDefault().post(diamondChangeEvent);
                if(lis!=null)
                    lis.dismiss();
            }
        });
    }

    public interface DissmissLis{
        void dismiss();
    }
}

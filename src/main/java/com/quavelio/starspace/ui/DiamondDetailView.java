/*
 * Row view for one diamond balance entry, showing its time, a description and a signed amount
 * ending in "星币". The entry's opType chooses the label prefix, the sign and the amount color.
 * Views are bound through ButterKnife once the layout is inflated into this view.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.DiamondDetail;

public class DiamondDetailView extends RelativeLayout {

    @Bind(R.id.tv_item_diamond_des)
    TextView tv_item_diamond_des;
    @Bind(R.id.tv_item_diamond_time)
    TextView tv_item_diamond_time;
    @Bind(R.id.tv_item_diamond_num)
    TextView tv_item_diamond_num;

    public DiamondDetailView(Context context) {
        super(context);
        init(context);
    }

    public DiamondDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiamondDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = View.inflate(context, R.layout.item_diamond_detail, this);
        // With this view as the root, inflate returns this view, so binding rootView fills this
        // view's own fields.
        ButterKnife.bind(rootView);
    }


    /**
     * opType 0, 1 and 3 show "+" in the diamond_buy color, and 2 and 5 show "-" in the
     * diamond_cust color, e.g. opType 2 with value 30 shows "-30星币". Any other opType updates only
     * the time and leaves the description and amount as they were.
     */
    public void setData(DiamondDetail diamondDetail) {
        tv_item_diamond_time.setText(diamondDetail.opTime);
        switch (diamondDetail.opType) {
            case 0:
                tv_item_diamond_des.setText("充值");
                tv_item_diamond_des.setTextColor(getResources().getColor(R.color.iTextColor1));
                tv_item_diamond_num.setText("+" + diamondDetail.value + "星币");
                tv_item_diamond_num.setTextColor(getResources().getColor(R.color.diamond_buy));
                break;
            // 退款
            case 1:
                tv_item_diamond_des.setText("退款：" + diamondDetail.comment);
                tv_item_diamond_des.setTextColor(getResources().getColor(R.color.iTextColor1));
                tv_item_diamond_num.setText("+" + diamondDetail.value + "星币");
                tv_item_diamond_num.setTextColor(getResources().getColor(R.color.diamond_buy));
                break;
            // 消费
            case 2:
                tv_item_diamond_des.setText("消费：" + diamondDetail.comment);
                tv_item_diamond_des.setTextColor(getResources().getColor(R.color.iTextColor1));
                tv_item_diamond_num.setText("-" + diamondDetail.value + "星币");
                tv_item_diamond_num.setTextColor(getResources().getColor(R.color.diamond_cust));
                break;
            // 赠送
            case 3:
                tv_item_diamond_des.setText("赠送：" + diamondDetail.comment);
                tv_item_diamond_des.setTextColor(getResources().getColor(R.color.iTextColor1));
                tv_item_diamond_num.setText("+" + diamondDetail.value + "星币");
                tv_item_diamond_num.setTextColor(getResources().getColor(R.color.diamond_buy));
                break;
            // 过期
            case 5:
                tv_item_diamond_des.setText("过期：" + diamondDetail.comment);
                tv_item_diamond_des.setTextColor(getResources().getColor(R.color.iTextColor1));
                tv_item_diamond_num.setText("-" + diamondDetail.value + "星币");
                tv_item_diamond_num.setTextColor(getResources().getColor(R.color.diamond_cust));
                break;
        }

    }
}

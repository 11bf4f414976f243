/*
 * Edits one plan: its text, start time, color, repeat choice and reminder method. The plan comes
 * from the "plan" extra, or is new if none is given. Every control writes straight into the same
 * PlanBean, and the color comes back from ColorActivity through onActivityResult with request code
 * 22. For an unfinished plan, the confirm button calls savePlan, which reads the text and parses
 * the start-time label back into the plan before returning it with RESULT_OK. Leaving by the back
 * button returns no plan.
 */
package com.melrerio.tufen.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melrerio.tufen.R;
import com.melrerio.tufen.bean.PlanBean;
import com.melrerio.tufen.utils.DateUtil;
import com.melrerio.tufen.utils.ItemUtil;
import com.melrerio.tufen.widget.CircleView;
import com.melrerio.tufen.widget.CustomTitleView;
import com.melrerio.tufen.widget.CustomWheelDialog;

import java.text.ParseException;

public class PlanActivity extends Activity {

    /**
     * The single plan being edited; all listeners change this object, and savePlan returns it.
     */
    PlanBean item;

    CircleView plan_color;
    EditText et_plan;
    CustomWheelDialog chongfuDialog;
    CustomWheelDialog medthDialog;
    TextView plan_begin_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        CustomTitleView customTitleView = findViewById(R.id.title_plan);
        customTitleView.setBackPic(R.mipmap.ic_back);
        customTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        customTitleView.setTitle("计划表");

        item = (PlanBean)getIntent().getSerializableExtra("plan");
        // Without an incoming plan a fresh PlanBean is edited, so later getters run on a new
        // object rather than on null.
        if (item==null){
            item = new PlanBean();
        }
        // Only unfinished plans (isFinish 0) get the confirm button; for finished ones savePlan is
        // never reached, so changes cannot be returned.
        if (item.getIsFinish()==0){
            customTitleView.setRightText("确定");
            customTitleView.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    savePlan();
                }
            });
        }

        plan_color = findViewById(R.id.plan_color);
        plan_color.setColor(ItemUtil.getColor(item.getColor()));

        et_plan = findViewById(R.id.et_plan);
        et_plan.setText(item.getContent());

        plan_begin_date = findViewById(R.id.plan_begin_date);
        // A time of 0 means none is set yet; the label then joins the plan's date with characters
        // 11 to 15 of DateUtil.getDateDetail() as the clock part. savePlan later parses this label
        // as "yyyy-MM-dd HH:mm", so the stored date has to match that form.
        if (item.getTime()==0){
             plan_begin_date.setText(item.getDate()+" "+DateUtil.getDateDetail().substring(11,16));
        }else {
            plan_begin_date.setText(DateUtil.getTime(item.getTime(),"yyyy-MM-dd HH:mm"));
        }

        plan_begin_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at 00:00 in 24-hour mode, not at the plan's current
                // time.
                new TimePickerDialog(PlanActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        try {
                            // Hour and minute are joined without zero padding, so 9 and 5 become
                            // "9:5" before parsing. If parsing throws, both the time and the label
                            // are left unchanged.
                            item.setTime(DateUtil.stringToLong(item.getDate()+" "+hour+":"+minute,"yyyy-MM-dd HH:mm"));
                            plan_begin_date.setText(DateUtil.getTime(item.getTime(),"yyyy-MM-dd HH:mm"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, 0, 0, true).show();
            }
        });

        LinearLayout ll_plan_color = findViewById(R.id.ll_plan_color);
        ll_plan_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 22 is what onActivityResult checks to recognise the color picker's
                // answer.
                startActivityForResult(new Intent(PlanActivity.this,ColorActivity.class).putExtra("pos",item.getColor()),22);
            }
        });

        TextView tv_plan_chongfu = findViewById(R.id.tv_plan_chongfu);

        tv_plan_chongfu.setText(ItemUtil.getNumber(item.getNumber()));

        chongfuDialog = new CustomWheelDialog(this);
        chongfuDialog.setItems(ItemUtil.number);
        // The dialog title is fixed here from the time as it is at creation; later time changes do
        // not update it.
        chongfuDialog.setTitle(item.getTime() == 0 ? DateUtil.getDateDetail() : DateUtil.getTime(item.getTime(), "yyyy-MM-dd HH:mm"));

        chongfuDialog.setOnDialogItemClickListener(new CustomWheelDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int pos, String item) {
                // PlanActivity.this is needed because the listener's item parameter hides the
                // field of the same name.
                PlanActivity.this.item.setNumber(pos);
                tv_plan_chongfu.setText(ItemUtil.getNumber(pos));

            }
        });

        findViewById(R.id.ll_plan_chongfu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongfuDialog.show();
            }
        });

        TextView tv_plan_remind = findViewById(R.id.tv_plan_remind);

        tv_plan_remind.setText(ItemUtil.getMedth(item.getRemindMedth()));

        medthDialog = new CustomWheelDialog(this);
        medthDialog.setItems(ItemUtil.medth);
        medthDialog.setTitle(item.getTime() == 0 ? DateUtil.getDateDetail() : DateUtil.getTime(item.getTime(), "yyyy-MM-dd HH:mm"));

        medthDialog.setOnDialogItemClickListener(new CustomWheelDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int pos, String item) {
                // The reminder method is stored as the wheel position, and the same position is
                // turned back into label text for display.
                PlanActivity.this.item.setRemindMedth(pos);
                tv_plan_remind.setText(ItemUtil.getMedth(pos));

            }
        });

        findViewById(R.id.ll_plan_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                medthDialog.show();
            }
        });

        ImageView iv_finish = findViewById(R.id.iv_plan_finish);
        // The icon only shows the finished state; nothing on this screen changes isFinish.
        iv_finish.setImageResource(item.getIsFinish()==1?R.mipmap.ic_finish:R.mipmap.ic_unfinish);

    }

    /**
     * The start-time label is the source of truth: it is parsed back into the plan here. If
     * parsing fails, the plan keeps its earlier time and is still returned.
     */
    private void savePlan(){
        item.setContent(et_plan.getText().toString());
        try {
            item.setTime(DateUtil.stringToLong(plan_begin_date.getText().toString(),"yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("plan",item);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 22 is the color picker; its "pos" becomes the plan's color index, and the circle
        // is redrawn with the matching color.
        if (requestCode==22){
            int colorPos = data.getIntExtra("pos", 0);
            item.setColor(colorPos);
            plan_color.setColor(ItemUtil.getColor(item.getColor()));

        }
    }
}

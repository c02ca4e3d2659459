/*
 * Shows a text asset with pictures placed inline. The text is read once when the screen is
 * created. Each bracketed placeholder in it is covered by an ImageSpan holding a downsampled image
 * resource, and the styled text goes into one TextView. The back row closes the screen.
 */
package com.talsavo.step.ola.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsavo.step.ola.util.AssetsUtil;
import com.tantao.ola.R;

import java.util.List;

public class TensionActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout mBack;
    TextView mTensionTv;
    private LinearLayout mAdContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tension_layout);
        // initView must run before initData, because initImag writes into mTensionTv.
        initView();
        initData();
    }

    public void initView() {
        mBack = findViewById(R.id.back_rl);
        mTensionTv = findViewById(R.id.tension_tv);
        mAdContainer = findViewById(R.id.view_ad_banner);
        mBack.setOnClickListener(this);

    }

    public void initData() {
        // The asset name is passed without an extension, and whatever AssetsUtil returns is used
        // unchanged as the text to decorate.
        String text = AssetsUtil.readAssetsTxt(this,"tension");
        initImag(text);
    }


    public void initImag(String text) {
        // Pictures are matched to placeholders by order: the i-th bracket pair gets img[i], so the
        // text may hold at most these 20 pairs.
        int[] img = {R.mipmap.tension1,R.mipmap.tension2,R.mipmap.tension3,R.mipmap.tension4,R.mipmap.tension5,
                R.mipmap.tension6,R.mipmap.tension7,R.mipmap.tension8,R.mipmap.tension9,R.mipmap.tension10,
                R.mipmap.tension11,R.mipmap.tension12,R.mipmap.tension13,R.mipmap.tension14,R.mipmap.tension15,
                R.mipmap.tension16,R.mipmap.tension17,R.mipmap.tension18,R.mipmap.tension19,R.mipmap.tension20};

        // Both lists are indexed together, so they must have the same length and pair up in order.
        List<Integer> left = AssetsUtil.findLeftBrackets(text);
        List<Integer> right = AssetsUtil.findRightBrackets(text);
        System.out.println(">>>>>>>>>>"+left.size());
        SpannableString spannable = new SpannableString(text);

        // replace each bracketed placeholder in the text with its picture
        for (int i = 0; i < left.size(); i++) {
            ImageSpan span = new ImageSpan(this, getBimap(img[i]), ImageSpan.ALIGN_CENTER);
            System.out.println(">>>>>左>>>"+left.get(i)+">>>右>>>>"+right.get(i));
            // setSpan's end is exclusive, so adding 1 keeps the closing bracket inside the span.
            // For example, a pair at 4 and 9 covers characters 4 through 9, and the picture is
            // drawn in place of all six.
            spannable.setSpan(span, left.get(i), right.get(i)+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTensionTv.setText(spannable);
    }

    @Override
    public void onClick(View view) {
        if (view == mBack) {
            finish();
        }
    }


    public Bitmap getBimap(int i){
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The first decode only measures the resource into op and keeps no bitmap.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), i, op);
        // A sample size above 1 makes the second decode return a reduced bitmap, which keeps
        // memory low across the 20 pictures.
        op.inSampleSize = 3;
        op.inJustDecodeBounds = false;
        return  BitmapFactory.decodeResource(getResources(), i, op);
    }

}

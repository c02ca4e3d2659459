/*
 * Looks up the sorting category of a waste item the user types and shows the answer. onCreate
 * stores a built-in JSON table of category definitions through DataStorage. search sends the query
 * from a background thread and passes the parsed reply to the main-thread Handler. The Handler
 * fills the category label, detail text, icon, definition text and a grid of related queries.
 * Tapping a grid cell copies that term into the field and searches again, so lookups can chain
 * through related terms.
 */
package com.talsavo.step.ola.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsavo.step.ola.adapter.RelatedAdapter;
import com.talsavo.step.ola.database.DefineThread;
import com.talsavo.step.ola.entity.Rubbish;
import com.talsavo.step.ola.util.DataStorage;
import com.talsavo.step.ola.util.HttpClient;
import com.talsavo.step.ola.util.JsonUtil;
import com.talsavo.step.ola.widget.RubbishGridView;
import com.tantao.ola.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RubbishActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    private Context mContext;
    private TextView mClassification;
    private TextView mRubbishDetail;
    private TextView mNoDetail;
    private TextView mTitle;
    private TextView mRubbishDefine;
    private EditText mSearchEdit;
    private Button mSearchBtn;
    private ImageView mRubbishImg;
    private LinearLayout mAdContainer;
    private Button mCreativeButton;
    private LinearLayout linearLayout;
    private RubbishGridView mRelatedGrid;
    /**
     * Category table with one entry per category: id, name, a comma-separated "commons" item list
     * and an "info" list of heading and remark pairs; the last two entries carry empty commons and
     * no info.
     */
    String text = "{\"entime\":2,\"res\":[{\"id\":\"1\",\"name\":\"有害垃圾\",\"commons\":\"废电池,温度计,油漆桶,荧光灯管,废药品,杀虫剂,医用纱布,医用棉签,打火机,创口贴,酒精,调色板,油漆,过期药片,水彩笔,农药瓶,口服液瓶,香水瓶,荧光棒,过期化妆品\",\"info\":[{\"tn\":\"有害垃圾是指\",\"remark\":[\"废电池、废灯管、废药品、废油漆及其容器等对人体健康或者自然环境造成直接或者潜在危害的生活废弃物\"]},{\"tn\":\"有害垃圾包括\",\"remark\":[\"废电池、油漆桶、荧光灯管、废药品及其包装物等\"]},{\"tn\":\"有害垃圾投放要求\",\"remark\":[\"投放时请注意轻放\\r\",\"易破损的请连带包装或包裹后轻放\\r\",\"如易挥发，请密封后投放\"]}]},{\"id\":\"2\",\"name\":\"可回收\",\"commons\":\"牙刷,易拉罐,饮料瓶,洗发水瓶,塑料玩具,书本,报纸,纸板箱,衣服,床上用品,玻璃杯,塑料瓶,食品罐头,旧书包,旧手提包,旧鞋子,牛奶盒,旧玩偶,玻璃壶,旧铁锅\",\"info\":[{\"tn\":\"可回收物是指\",\"remark\":[\"废纸张、废塑料、废玻璃制品、废金属、废织物等适宜回收、可循环利用的生活废弃物\"]},{\"tn\":\"可回收垃圾主要包括\",\"remark\":[\"酱油瓶、玻璃瓶、平板玻璃、易拉罐、饮料瓶、洗发水瓶、塑料玩具、书本、报纸、广告单、纸板箱、衣服、床上用品等\"]},{\"tn\":\"可回收物投放要求\",\"remark\":[\"轻投轻放\\r\",\"清洁干燥，避免污染，费纸尽量平整\\r\",\"立体包装物请清空内容物，清洁后压扁投放\\r\",\"有尖锐边角的、应包裹后投放\"]}]},{\"id\":\"3\",\"name\":\"湿垃圾\",\"commons\":\"剩菜剩饭,瓜皮果壳,花卉绿植,过期食品,橙皮,葱,饼干,蕃茄酱,宠物饲料,蛋壳,西瓜皮,马铃薯,鱼骨,葡萄干,甘蔗,玉米,骨头,虾皮,蛋糕,面包\",\"info\":[{\"tn\":\"湿垃圾是指\",\"remark\":[\"日常生活垃圾产生的容易腐烂的生物质废弃物\"]},{\"tn\":\"湿垃圾主要包括\",\"remark\":[\"剩菜剩饭、瓜皮果核、花芬绿植、过期食品等\"]},{\"tn\":\"湿垃圾投放要求\",\"remark\":[\"纯流质的食物垃圾、如牛奶等，应直接倒进下水口\\r\",\"有包装物的湿垃圾应将包装物去除后分类投放、包装物请投放到对应的可回收物或干垃圾容器\"]}]},{\"id\":\"4\",\"name\":\"干垃圾\",\"commons\":\"回形针,餐盒,餐巾纸,湿纸巾,口香糖,口红,隐形眼镜,美瞳,尿不湿,卫生间用纸,塑料袋,烟蒂,纸尿裤,一次性杯子,大骨头,贝壳,花盆,陶瓷,猫砂,化妆刷\",\"info\":[{\"tn\":\"干垃圾是指\",\"remark\":[\"即其他垃圾，是指除可回收物、有害垃圾、湿垃圾以外的其它生活废弃物\"]},{\"tn\":\"干垃圾主要包括\",\"remark\":[\"餐盒、餐巾纸、湿纸巾、卫生间用纸、塑料袋、食品包装袋、污染严重的纸、烟蒂、纸尿裤、一次性杯子、大骨头、贝壳、花盆、陶瓷等\"]},{\"tn\":\"干垃圾投放要求\",\"remark\":[\"尽量沥干水分\\r\",\"难以辨识类别的生活垃圾投入干垃圾容器内\"]}]},{\"id\":\"5\",\"name\":\"其它垃圾\",\"commons\":\"\"},{\"id\":\"6\",\"name\":\"厨余垃圾\",\"commons\":\"\"}]}";
    /**
     * Terms behind the related grid; it starts empty and is replaced only when a reply has a
     * nonempty qother array, so onItemClick always indexes the latest such list.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.rubbish_layout);

        // Written before any search can start, so the stored data exists by the time handleMessage
        // reads definitions back; it is rewritten on every creation.
        DataStorage.write(RubbishActivity.this,text);
        initView();
    }

    public void initView() {
        mAdContainer = findViewById(R.id.view_ad_banner);
        mClassification = findViewById(R.id.tv_rubbish_classify);
        mRubbishDetail = findViewById(R.id.tv_rubbish_detail);
        mNoDetail = findViewById(R.id.tv_no_detail);
        mTitle = findViewById(R.id.tv_title);
        mRubbishDefine = findViewById(R.id.tv_rubbish_define);
        mSearchEdit = findViewById(R.id.et_search);
        mSearchBtn = findViewById(R.id.btn_search);
        mRubbishImg = findViewById(R.id.rubbish_type_img);
        linearLayout = findViewById(R.id.ll_detail);
        mRelatedGrid = findViewById(R.id.gv_related_search);
        mRelatedGrid.setOnItemClickListener(this);
        // The no-detail text stays hidden until a reply arrives without a type.
        mNoDetail.setVisibility(View.GONE);
        // The cursor stays hidden until the field itself is tapped; onClick shows it and hides it
        // again after a search.
        mSearchEdit.setCursorVisible(false);
        mSearchBtn.setOnClickListener(this);
        mSearchEdit.setOnClickListener(this);
        mSearchEdit.setText(" ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // trim strips the leading space that initView and onItemClick put in the field, so
                // an untouched field gives "" and search sends nothing.
                String text = mSearchEdit.getText().toString().trim();
                search(text);
                mSearchEdit.setCursorVisible(false);
                break;
            case R.id.et_search:
                mSearchEdit.setCursorVisible(true);
                break;
        }
    }
    /**
     * Runs the request on a new thread because it blocks on the network. A non-null reply goes to
     * the Handler as what 1 with the JSON object; a null reply sends what 2, which handleMessage
     * has no case for, so the screen keeps its previous result. Empty text ends the thread without
     * any message.
     */
    public void search(String text){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (text.length() > 0 && text != null) {
                    // The query is URI-encoded so non-ASCII text and characters such as & survive
                    // as the ctx form value.
                    JSONObject jso = HttpClient.getObj("http://rapi.garbage-lookup.example:7096/apis/rubbish/query", "POST", "ctx="+Uri.encode(text), 30);
                    if (jso != null) {
                        Message msg=new Message();
                        msg.what=1;
                        msg.obj=jso;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid is read one slot ahead of jsonArray: position 0 does nothing, and position 3
        // searches jsonArray index 2.
        if (position != 0) {
            String text = null;
            try {
                text = jsonArray.get(position - 1).toString();
                mSearchEdit.setText(" " + text);
                search(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject jo = (JSONObject) msg.obj;
                    String name = JsonUtil.getString("name", "", jo);
                    // A missing type comes back as "", which later selects the no-detail branch.
                    String type = JsonUtil.getString("type", "", jo);
                    JsonUtil.getString("type1", "", jo);
                    JsonUtil.getString("vul", "", jo);
                    boolean isupt = JsonUtil.getBoolean("upt", false, jo);
                    JsonUtil.getBoolean("show", false, jo);
                    JSONArray others = JsonUtil.getJsonArray("others", jo);
                    JSONArray qother = JsonUtil.getJsonArray("qother", jo);

                    // When the reply sets upt, DefineThread runs on its own thread with this
                    // activity; the screen update below does not wait for it.
                    if (isupt) {
                        DefineThread defineThread = new DefineThread(RubbishActivity.this);
                        Thread thread = new Thread(defineThread);
                        thread.start();
                    }
                    // Remarks are joined one per line with a trailing newline, so remarks "a" and
                    // "b" give "a\nb\n".
                    StringBuffer sb = new StringBuffer();
                    if (others != null) {
                        for (int i = 0; i < others.length(); i++) {
                            try {
                                String remark = others.get(i).toString();
                                sb.append(remark);
                                sb.append("\n");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    // sb1 is used only to tell whether any related term came back.
                    StringBuffer sb1 = new StringBuffer();
                    if (qother != null) {
                        for (int i = 0; i < qother.length(); i++) {
                            try {
                                String remark = qother.get(i).toString();
                                sb1.append(remark);
                                sb1.append("\r");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty or missing qother leaves the old adapter in place, but the
                        // check near the end then hides the grid.
                        if (qother.length() > 0) {
                            jsonArray = qother;
                            RelatedAdapter relatedAdapter = new RelatedAdapter(jsonArray);
                            mRelatedGrid.setAdapter(relatedAdapter);
                        }
                    }
                    // Without a type, only the returned name is shown and the detail layout is
                    // hidden; otherwise the definition is fetched from the stored data by type
                    // name.
                    if (type.equals("") || type == null) {
                        mNoDetail.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        mNoDetail.setText(name);
                    } else {
                        mNoDetail.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        JSONObject read = DataStorage.read(RubbishActivity.this);
                        String define = DataStorage.getDefine(read, type);
                        mRubbishDefine.setText(define);
                    }
                    // Recyclable is matched by substring, so any type containing that word gets
                    // the icon, while the other three need an exact name; an unmatched type keeps
                    // the previous icon.
                    if (type.indexOf("可回收") != -1) {
                        mRubbishImg.setBackground(getResources().getDrawable(R.mipmap.ic_recyclable_trash));
                    } else if (type.equals("有害垃圾")) {
                        mRubbishImg.setBackground(getResources().getDrawable(R.mipmap.ic_harmful_garbage));
                    } else if (type.equals("干垃圾")) {
                        mRubbishImg.setBackground(getResources().getDrawable(R.mipmap.ic_dry_garbage));
                    } else if (type.equals("湿垃圾")) {
                        mRubbishImg.setBackground(getResources().getDrawable(R.mipmap.ic_wet_garbage));

                    }
                    mClassification.setText(type);
                    mRubbishDetail.setText(sb.toString());
                    // The grid is shown only when at least one related term was appended.
                    if (sb1.toString() != null && sb1.toString().length() > 0) {
                        mRelatedGrid.setVisibility(View.VISIBLE);
                    } else {
                        mRelatedGrid.setVisibility(View.GONE);
                    }

                    break;
                // Expects a Rubbish object; here the recyclable check is an exact match on the
                // longer category name rather than a substring.
                case 3:
                    Rubbish rubbish = (Rubbish) msg.obj;
                    mClassification.setText(rubbish.getType());
                    mRubbishDetail.setText(rubbish.getRemark());
                    if (rubbish.getType().equals("可回收垃圾")) {
                        mRubbishImg.setBackground(getResources().getDrawable(R.mipmap.ic_recyclable_trash));
                    } else if (rubbish.getType().equals("有害垃圾")) {
                        mRubbishImg.setBackground(getResources().getDrawable(R.mipmap.ic_harmful_garbage));
                    } else if (rubbish.getType().equals("干垃圾")) {
                        mRubbishImg.setBackground(getResources().getDrawable(R.mipmap.ic_dry_garbage));
                    } else if (rubbish.getType().equals("湿垃圾")) {
                        mRubbishImg.setBackground(getResources().getDrawable(R.mipmap.ic_wet_garbage));
                    }
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCreativeButton != null) {
            mCreativeButton = null;
        }
    }

}

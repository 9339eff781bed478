/*
 * Shows a company's detail rows and its contact person, and opens the dialer with the contact's
 * mobile number. The company comes in as the companyInfo extra. preView fills the contact name and
 * number from that extra, and onCreate then asks CompanyPresenter for the full info by the
 * company's id. requestSuccess adds the returned rows to the list that the adapter displays.
 */
package com.zenvobex.mobile.poms.activity.company;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.bean.ModelName;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.activity.company.adapter.CompanyInfoAdapter;
import com.zenvobex.mobile.poms.activity.presenter.CompanyPresenter;
import com.zenvobex.mobile.poms.model.company.ModelCompanyInfo;
import com.zenvobex.mobile.poms.model.user.ModelContact;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;

public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener,BaseNetworkInterface{

    CompanyInfoAdapter companyInfoAdapter;
    /**
     * Taken from the intent model in preView; the call button uses it, not the contact in the
     * later response.
     */
    private ModelContact modelContact;
    private CompanyPresenter companyPresenter;
    private ModelCompanyInfo modelCompanyInfo;
    /**
     * The adapter holds this same list, so rows added in requestSuccess appear after
     * notifyDataSetChanged.
     */
    private ArrayList<ModelName> datas = new ArrayList<>();

    //页面控件
    private ImageView ivLeft;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private TextView tvName;
    private ImageView ivCall;
    private TextView tvTel;




    @Override
    public void preData() {
        if (getIntent()!=null){
            modelCompanyInfo = (ModelCompanyInfo) getIntent().getSerializableExtra("companyInfo");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company_info);
        initView();
        preView();
        companyPresenter = new CompanyPresenter(this);
        // This needs the companyInfo extra: getId is called here with no null check, unlike the
        // check in preView.
        companyPresenter.getCompanyInfo(modelCompanyInfo.getId());
    }

    private void preView() {
        companyInfoAdapter = new CompanyInfoAdapter(this,datas);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(companyInfoAdapter);
        if (modelCompanyInfo!=null){
            modelContact = modelCompanyInfo.getContact();
            if (modelContact!=null){
               ViewUtil.setText(tvName,modelCompanyInfo.getContact().getName());
               ViewUtil.setText(tvTel,modelCompanyInfo.getContact().getMobile());
            }
        }
    }

    private void initView() {
        ivLeft =(ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        tvTel = (TextView) findViewById(R.id.tv_tel);

        ivLeft.setOnClickListener(this);
        ivCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_call:
                // Runs only when there is a contact with a non-empty mobile. ACTION_DIAL opens the
                // dialer with the number filled in and does not place the call.
                if (modelContact!=null&& !StringTool.isEmpty(modelContact.getMobile())){
                    // Android 手机拨号页面
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"+modelContact.getMobile()));
                    startActivity(intent);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
             default:break;
        }
    }

    @Override
    public void loadding() {

    }

    @Override
    public void loaddingFinish() {
    }

    @Override
    public void requestSuccess(Object object) {
        if (object instanceof ModelCompanyInfo){
            // The response replaces the stored model, but the name and number in the header stay
            // as preView set them from the extra.
            modelCompanyInfo = (ModelCompanyInfo) object;
            // Rows are appended to whatever the list already holds.
            datas.addAll(modelCompanyInfo.getDatas());
            companyInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestError(String message) {

    }
}

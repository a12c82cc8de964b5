/*
 * Shows a share screen with a title bar whose back arrow finishes the activity, a QR code image
 * chosen by EnvUtils, and a button that opens a share dialog. onCreate sets the layout first and
 * then wires the views in initView. The dialog fragment is created on the first button press and
 * reused after that. onActivityResult passes every result on to the Umeng share SDK so that share
 * flows it started can complete.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.umeng.socialize.UMShareAPI;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.env.EnvUtils;
import com.garlerel.yxteacher.jj.R;

/**
 * 分享
 */

public class ShareActivity extends BaseActYx {


	/**
	 * One listener that checks the view id; only share_btn does anything, and presses on any other
	 * id are ignored.
	 */
	View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id=v.getId();
			if (id== R.id.share_btn){
				showShare();
			}
		}
	};
	private static final String TAG = "OtherInfoMoreActivity>>>>>>>>>>>>>>>>";
	private Button shareBtn;
	/**
	 * Null until the first share press, then kept and shown again on later presses.
	 */
	private ShareDialogFragment dialog;
	private ImageView qrCodeImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_layout);

		// Must follow setContentView, because before the layout is set findViewById returns null
		// and initView would fail on its first view.
		initView();
		initData();


	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private void initView() {
		initTitle();
		shareBtn = (Button) findViewById(R.id.share_btn);
		qrCodeImg= (ImageView) findViewById(R.id.qr_code_img);
		shareBtn.setOnClickListener(click);
		//util: 加载二维码
		qrCodeImg.setImageDrawable(getResources().getDrawable(EnvUtils.INSTANCE.getQrCode()));
	}

	private void initData() {
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
		titleView.setTiteText(R.string.mine_share);
		titleView.setLfetRight(true, false);
		titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
		titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onCenterClick() {

			}

			@Override
			public void onRightClick() {

			}
		});
	}

	private void showShare() {
		// Lazy creation keeps a single fragment instance; each press calls show again under the
		// same fixed tag.
		if (null==dialog) {
			dialog = new ShareDialogFragment();
		}
		dialog.show(getSupportFragmentManager(), "a70df099393d558c62c6db06810df574");
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, @androidx.annotation.Nullable final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to UMShareAPI after the base class has handled it; without this line
		// the Umeng share flows would not receive the result of activities they launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}

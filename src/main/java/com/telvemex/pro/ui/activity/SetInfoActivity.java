/*
 * Collects a nickname, birth year, sex and avatar, uploads the avatar through the Qiniu
 * UploadManager and then sends the profile fields to the server. Saving is a chain of calls:
 * commitInfo asks tokenServer for an upload token, onSuccess with SING_GET_STICKER passes it to
 * uploadImg, and the upload's completion handler stores qiniukey and calls sendSetting with
 * SIGN_SEND_KEY. onParams builds that request from the shared fields mNickname, mYear, mSex and
 * qiniukey. The FROM extra picks the path: "from_register" then logs in through SDKCoreHelper and
 * opens the launcher once the connect broadcast reports success, while "from_center" edits the
 * cached ClientUser and finishes.
 */
package com.telvemex.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.extra.CustomBaseDialog;
import com.telvemex.pro.common.utils.BitmapsUtils;
import com.telvemex.pro.common.utils.CoreHandler;
import com.telvemex.pro.common.utils.DemoUtils;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.common.utils.FileAccessor;
import com.telvemex.pro.common.utils.FileUtils;
import com.telvemex.pro.common.utils.ImageUtils;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.SdManager;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.core.ContactsCache;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.ProvinceBean;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.TokenServer;
import com.telvemex.pro.netserver.UserServer;
import com.telvemex.pro.storage.ContactSqlManager;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.SDKCoreHelper;
import com.telvemex.pro.ui.chatting.view.CircleImageView;
import com.telvemex.pro.ui.contact.ContactLogic;
import com.telvemex.pro.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Handles clicks on the top bar's left button and right "跳过" text, which setTopBarToStatus wires
 * to this listener.
 */
public class SetInfoActivity extends ECSuperActivity implements View.OnClickListener {

	private UserServer userServer;
	/**
	 * 请求码
	 */
	private static final String REQUEST_STICKERS = "token_request";
	/**
	 * onSuccess uses this flag (0) to spot the upload-token response; SIGN_SEND_KEY (1) marks the
	 * profile save and is the only flag for which onParams adds fields.
	 */
	private final static int SING_GET_STICKER = 0;
	private static final String REQUEST_POST_KET = "post_key";
	private final static int SIGN_SEND_KEY = 1;
	/**
	 * These five strings are the parameter names of the profile save request built in onParams.
	 */
	private final String UID = "id";
	private final String NICKNAME = "name";
	private final String SEX = "sex";
	private final String BIRTHDAY = "birthday";
	private final String AVATOR = "avator";
	private String strSex;
	/**
	 * The storage key of the uploaded avatar, set only after a successful upload and sent as the
	 * avator field.
	 */
	private String qiniukey;
	// 个人资料
	private String mAge;
	/**
	 * The birth year as text, sent as the birthday field; 1980 matches the birth picker's default
	 * selection.
	 */
	private String mYear = "1980";
	private String mNickname;
	/**
	 * 0 stands for 男 and 1 for 女; it stays 0 until a picker choice is made or the ClientUser's
	 * value is loaded.
	 */
	private int mSex;
	private EditText nickName;
	private TextView mTvBirth;
	private TextView mTvSex;

	private String userId;
	private String userPassword;
	private String userTel;
	private RadioGroup mSexRg;

	private ECProgressDialog mPostingdialog;
	private OptionsPickerView pvOptions;

	ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

	/**
	 * Copied into each ClientUser this activity builds before logging in.
	 */
	String mAppkey = "YOUR_APP_KEY";
	String mToken = "YOUR_APP_TOKEN";
	private Button mBtYes;
	/**
	 * Stays null until a camera or gallery picture is chosen or commitInfo writes a fallback file;
	 * uploadImg uploads whatever path it holds.
	 */
	private String mUserHeadpath = null; // 用户头像路径
	private String mFrom;// 标记来自
	public static final String FROM = "from";

	public static final String USER_ID = "username";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_TEL = "user_tel";

	public static final String USER_AGE = "user_age";
	public static final String USER_SEX = "user_sex";
	public Bitmap mHeadBitmap;
	private CircleImageView mIvUserHead;
	private boolean isSelpic = false;
	private String uid;
	private TokenServer tokenServer;
	private OptionsPickerView mBirthOptions;
	
	private ArrayList<ProvinceBean> options1Items = new ArrayList<>();//选项1
	private ArrayList<ProvinceBean> options2Items = new ArrayList<>();

	public String tmpPath = null;
	/**
	 * Request codes for startActivityForResult; only 3 (camera) and 4 (gallery) are started here,
	 * and both are handled together in onActivityResult.
	 */
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;
	public static final int REQUEST_CODE_IMAGE_CROP = 5;
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	public static final int REQUEST_CODE_TAKE_LOCATION = 17;
	/**
	 * Holds the camera's output file before the camera starts, or the gallery file resolved from
	 * the result.
	 */
	private String mFilePath;
	/**
	 * Decoded off the main thread by upDateHeadImage and shown in the avatar view by
	 * mCoreHandler's callback.
	 */
	public Bitmap bitmap;
	private UploadManager uploadManager;

	/**
	 * Runs on the handler's thread when upDateHeadImage signals it, so the avatar view is updated
	 * from there rather than from the decoding thread.
	 */
	private CoreHandler mCoreHandler = new CoreHandler(new CoreHandler.HandlerCallbck() {
		@Override
		public boolean dispatchMessage() {
			mIvUserHead.setImageBitmap(bitmap);
			mIvUserHead.invalidate();
			return false;
		}
	}, false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		userId = intent.getStringExtra(USER_ID);
		userPassword = intent.getStringExtra(USER_PASSWORD);
		userTel = intent.getStringExtra(USER_TEL);
		mFrom = intent.getStringExtra(FROM);
		// Every later mFrom.equals call assumes the caller passed FROM; "from_center" means
		// editing an existing profile, and it reads the age from the extras (the sex from the ClientUser).
		if (mFrom.equals("from_center")) {
			mAge = intent.getStringExtra(USER_AGE);
		}
		initResourceRefs();
		getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null,
				"跳过", "个人资料", null, this);
		getTopBarView().setBackgroundColor(getResources().getColor(R.color.white));
		getTopBarView().getRightText()
				.setTextColor(getResources().getColor(R.color.blue04));
		if (mFrom.equals("from_center")) {
			getTopBarView().getRightText().setVisibility(View.GONE);
		}
		imageUtils = new ImageUtils(this);

		userServer = new UserServer(this);
		tokenServer = new TokenServer(this);
		uploadManager = new UploadManager();
		registerReceiver(new String[]{SDKCoreHelper.ACTION_SDK_CONNECT});

		// 生日
		mBirthOptions = new OptionsPickerView(SetInfoActivity.this);
		// Builds years 1920 to 2016 (97 entries), each indexed by year minus 1920, so 1980 gets
		// index 60 and becomes the default selection.
		int  sel = 1;
		for (int i = 1920; i < 2017; i++) {
			int tmp = i - 1920;
			if (i == 1980) {
				sel = tmp;
			}
			options2Items.add(new ProvinceBean(tmp, i + "", "", ""));
		}
		mBirthOptions.setPicker(options2Items);
		mBirthOptions.setTitle("选择生日");
		mBirthOptions.setCyclic(false, true, true);
		mBirthOptions.setSelectOptions(sel, 1, 1);
		mBirthOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 indexes options2Items in the order built above, so index 60 yields
				// "1980", which becomes both the shown text and mYear.
				String tx = options2Items.get(options1).getPickerViewText();
				mTvBirth.setText(tx);
				mYear = tx;
			}
			
		});
		// 性别
		pvOptions = new OptionsPickerView(SetInfoActivity.this);
		// The indexes 0 and 1 match the values stored in mSex.
		options1Items.add(new ProvinceBean(0, "男", "", ""));
		options1Items.add(new ProvinceBean(1, "女", "", ""));
		pvOptions.setPicker(options1Items);
		pvOptions.setTitle("选择性别");
		pvOptions.setCyclic(false, true, true);
		// The picker opens with 女 selected, but mSex only changes when the user confirms a choice.
		pvOptions.setSelectOptions(1, 1, 1);
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String tx = options1Items.get(options1).getPickerViewText();
				mTvSex.setText(tx);
				// Maps the chosen text back to the numeric code sent to the server.
				if(tx.equals("男")) {
					mSex = 0;
				} else {
					mSex = 1;
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_set_info;
	}

	@Override
	protected void onActivityInit() {
	}

	private void initResourceRefs() {
		mTvBirth = (TextView) findViewById(R.id.tv_year);
		mTvBirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mBirthOptions.show();
			}
		});
		mTvSex = (TextView) findViewById(R.id.tv_sex);
		mTvSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pvOptions.show();
			}
		});
		mSexRg = (RadioGroup) findViewById(R.id.sex_rg);
		nickName = (EditText) findViewById(R.id.et_nickname);
		mIvUserHead = (CircleImageView) findViewById(R.id.login_user_head);
		mIvUserHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialogNoTitle();
			}

		});
		// While editing, the current avatar is shown by BitmapsUtils and also downloaded on a
		// thread, so that commitInfo has a Bitmap to upload again.
		if (mFrom.equals("from_center")) {
			String imgurl = CCPAppManager.getClientUser().getAvator();
			if (!TextUtils.isEmpty(imgurl)) {
				BitmapsUtils.getInstance().display(mIvUserHead, imgurl);
				new Thread() {
					public void run() {

						try {
							URL url = new URL(imgurl);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.setRequestMethod("GET");
							conn.setConnectTimeout(5000);
							conn.setRequestProperty(
									"User-Agent",
									"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; Shuame)");

							// Only HTTP 200 is decoded; any other code or an exception leaves
							// mHeadBitmap null, so commitInfo falls back to the bundled image. The
							// result goes through handler so the fields are set on the main
							// thread.
							if (conn.getResponseCode() == 200) {
								InputStream inputStream = conn.getInputStream();
								Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
								inputStream.close();
								Message msg = new Message();
								msg.what = CHANGE_UI;
								msg.obj = bitmap;
								handler.sendMessage(msg);
							}
							conn.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}.start();
			}
			// The stored birthday field holds the current year minus the age. For example, an age
			// of 30 in a year of 2024 gives 1994. With no age, the picker's default year stays.
			int nYear=Calendar.getInstance().get(Calendar.YEAR);
			int tmp = Integer.valueOf(mYear);
			if (mAge != null) {
				tmp = nYear - Integer.valueOf(mAge);
			}
			mYear = String.valueOf(tmp);
			mTvBirth.setText(String.valueOf(tmp));
			nickName.setText(CCPAppManager.getClientUser().getUserName());
			// Sex comes from the cached ClientUser, not from the intent extras.
			mSex = CCPAppManager.getClientUser().getSex();
			if (mSex == 0) {
				mTvSex.setText("男");
			}else {
				mTvSex.setText("女");
			}
		}
		mBtYes = (Button) findViewById(R.id.bt_yes);
		mBtYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isSave turns true only once the downloaded avatar has reached handler; until
				// then commitInfo runs 2000 ms later to give the download time. On the
				// registration path nothing sets isSave, so each tap waits two seconds.
				if (isSave) {
					commitInfo();
				}else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							commitInfo();
						}
					}, 2000);

				}
			}
		});
	}

	/**
	 * Tags the message that carries the downloaded avatar Bitmap.
	 */
	public int CHANGE_UI = 0;

	/**
	 * Created while the activity is constructed, so it delivers messages on the main looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHANGE_UI) {
				mHeadBitmap = (Bitmap) msg.obj;
				isSave = true;
			}
		}
	};
	public boolean isSave = false;

	/**
	 * An empty nickname only shows a toast and sends no request, but the fallback avatar file
	 * below is still written.
	 */
	public void commitInfo() {
		mNickname = nickName.getText().toString();
		if (TextUtils.isEmpty(mNickname)) {
			ToastUtil.showMessage("请填写昵称");
		} else {
			if (mFrom.equals("from_register")) {
				mPostingdialog = new ECProgressDialog(SetInfoActivity.this, "注册中...");
			} else {
				mPostingdialog = new ECProgressDialog(SetInfoActivity.this, "正在提交...");
			}
			mPostingdialog.show();
			// The token response comes back through onSuccess with SING_GET_STICKER, which hands
			// it to getStringToken.
			tokenServer.getToken(REQUEST_STICKERS, SING_GET_STICKER);
		}
		// A path chosen by camera or gallery is kept. Otherwise a center user re-uploads the
		// downloaded avatar, and a new user (or one whose avatar didn't download) uploads the bundled default header image.
		if (mUserHeadpath == null) {
			// Needs both the editing path and a finished download; otherwise the bundled
			// center_header image is compressed to a file instead.
			if (mFrom.equals("from_center") && mHeadBitmap != null) {
				try {
					mUserHeadpath = saveToFile(SdManager.getInstance()
							.getTempPath(), mHeadBitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.center_header);

				try {
					mUserHeadpath = saveToFile(SdManager.getInstance()
							.getTempPath(), bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


	}

	/**
	 * Uploads on a new thread. The key is a random UUID followed by the file's name, so a path
	 * ending in "/head.jpg" gives the UUID followed by "head.jpg".
	 */
	private void uploadImg(final String token) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Without a file to upload (writing it failed) the save ends here as a failed upload.
				if (token != null && mUserHeadpath != null) {
					String data = mUserHeadpath;//为图片的路径；
					String fileName = data.trim();
					// lastIndexOf returns -1 when there is no slash, so adding 1 gives 0 and the
					// whole string is kept.
					fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
					//为需要上传的文件的名称，能够保证重复之类的问题；
					String key = UUID.randomUUID().toString() + fileName;

					uploadManager.put(data, key, token, new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// On upload failure nothing is sent; the progress dialog closes and
							// the user is told.
							if (info.isOK()) {
								// qiniukey must be set before sendSetting because onParams reads
								// it when it builds the save request.
								qiniukey = key;
								tokenServer.sendSetting(REQUEST_POST_KET, SIGN_SEND_KEY);
							} else {
								dismissPostingDialog();
								ToastUtil.showMessage("上传失败");
							}
						}
					}, null);
				} else {
					Log.i("fail", "上传失败");
					dismissPostingDialog();
					ToastUtil.showMessage("上传失败");
				}
			}

		});
		thread.start();
	}


	@Override
	public Map<String, Object> onParams(int paramFlag) {
		Map<String, Object> mapParams = new HashMap<>();
		switch (paramFlag) {
			case SIGN_SEND_KEY:
				mapParams.put(UID, userId);
				mapParams.put(NICKNAME, mNickname);
				mapParams.put(BIRTHDAY, mYear);
				mapParams.put(SEX, mSex);
				mapParams.put(AVATOR, qiniukey);
				break;
		}
		return mapParams;
	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {

		super.onFailure(error, callBackFlag);
		dismissPostingDialog();
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		super.onSuccess(result, callBackFlag, fromNet);
		if (result != null) {
			switch (callBackFlag) {
				case SING_GET_STICKER:
					getStringToken(result);
					break;
				case SIGN_SEND_KEY:
					JSONObject json;
					try {
						json = new JSONObject(result.toString());
						// The response's message field holds the avatar URL stored on the
						// ClientUser, and a status of "1" means the save worked.
						String avator = json.getString("message");
						String status = json.getString("status");
						// When registering, the new ClientUser is set whatever the status, but the
						// follow-up dialog appears only for status "1". The dialog reports a
						// boolean: true opens AddMedicalActivity, false logs in at once.
						if (mFrom.equals("from_register")) {
							ClientUser clientUser = new ClientUser(userId);
							clientUser.setUserName(mNickname);
							clientUser.setAvator(avator);
							clientUser.setAppKey(mAppkey);
							clientUser.setAppToken(mToken);
							clientUser.setLoginAuthType(mLoginAuthType);
							clientUser.setPassword(userPassword);
							CCPAppManager.setClientUser(clientUser);
							if (status.equals("1")) {
								CustomBaseDialog dialog = new CustomBaseDialog(SetInfoActivity.this);
								dialog.show();
								dialog.setCanceledOnTouchOutside(false);
								dialog.setmOnItemClickListener(new onItemClickListener() {
									@Override
									public void click(Object item) {
										boolean res = (boolean) item;
										if (res) {
											Intent intent = new Intent(SetInfoActivity.this, AddMedicalActivity.class);
											Bundle mBundle = new Bundle();        // 将数据打包
											mBundle.putString(FROM, "from_register");
											mBundle.putString("user_id", userId);
											mBundle.putString("password", userPassword);
											mBundle.putString("tel", userTel);
											intent.putExtras(mBundle);
											// Request 308 is handled in onActivityResult, where
											// RESULT_OK starts the login.
											startActivityForResult(intent, 308);
										} else {
											mPostingdialog = new ECProgressDialog(SetInfoActivity.this, R.string.login_posting);
											mPostingdialog.show();
											SDKCoreHelper.init(SetInfoActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
										}
									}
								});
							}
						} else {
							if (status.equals("1")) {
								CCPAppManager.getClientUser().setUserName
										(mNickname);
								CCPAppManager.getClientUser().setAvator(avator);
								ClientUser user = CCPAppManager.getClientUser();
								// Saves the updated user's string form under SETTINGS_REGIST_AUTO.
								ECPreferences.savePreference
										(ECPreferenceSettings
												.SETTINGS_REGIST_AUTO
												, user.toString()
												, true);
								// EVENT_UPDATE tells EventMain subscribers that the profile
								// changed.
								EventBus.getDefault().post(new EventMain(EventMain.EVENT_UPDATE));
								finish();
							}else {
								ToastUtil.showMessage("修改失败!");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after both branches and after a JSON error. In the false branch of the
					// dialog, the login dialog is a new instance created later, so this call
					// doesn't close it.
					dismissPostingDialog();
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The message field holds the upload token; if parsing fails the chain stops here and the
	 * dialog closes.
	 */
	public void getStringToken(Object result) {

		try {
			JSONObject json = new JSONObject(result.toString());
			String sToken = json.getString("message");
			uploadImg(sToken);
		} catch (Exception e) {
			e.printStackTrace();
			dismissPostingDialog();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				this.finish();
				break;
			// The "跳过" text skips the profile and logs in with the registration credentials only.
			case R.id.text_right:
				todoLauncherActivtiy();
				break;
		}
	}


	/**
	 * Builds a ClientUser with no name or avatar and forces a login; the outcome arrives as an
	 * ACTION_SDK_CONNECT broadcast in handleReceiver.
	 */
	public void todoLauncherActivtiy() {
		ClientUser clientUser = new ClientUser(userId);
		clientUser.setAppKey(mAppkey);
		clientUser.setAppToken(mToken);
		clientUser.setLoginAuthType(mLoginAuthType);
		clientUser.setPassword(userPassword);
		CCPAppManager.setClientUser(clientUser);
		//登录中
		mPostingdialog = new ECProgressDialog(SetInfoActivity.this, R.string
				.login_posting);
		mPostingdialog.show();
		SDKCoreHelper.init(SetInfoActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
	}

	/**
	 * Returns early when there is no dialog or it is hidden; clearing the field makes later calls
	 * return early.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}

		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

	/**
	 * Passes launcher_from as 1 and finishes this screen so Back doesn't return to it.
	 */
	private void doLauncherAction() {

		try {
			Intent intent = new Intent(this, LauncherActivity.class);
			intent.putExtra("launcher_from", 1);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the cached user with one built from the credentials, stores its string form under
	 * SETTINGS_REGIST_AUTO, and writes the contacts from ContactLogic.initContacts into the
	 * contact database.
	 */
	private void saveAccount() throws InvalidClassException {
		String appKey = mAppkey;
		String token = mToken;
		String mobile = userId;
		String voippass = userPassword;
		ClientUser user = new ClientUser(mobile);
		user.setAppToken(token);
		user.setAppKey(appKey);
		user.setPassword(voippass);
		user.setLoginAuthType(mLoginAuthType);
		CCPAppManager.setClientUser(user);

		ECPreferences.savePreference
				(ECPreferenceSettings.SETTINGS_REGIST_AUTO
						, user.toString()
						, true);

		ArrayList<ECContacts> objects = ContactLogic.initContacts();
		ContactSqlManager.insertContacts(ContactLogic.converContacts(objects));
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		// Falls back to -1 when the broadcast carries no error extra.
		int error = intent.getIntExtra("error", -1);
		if (SDKCoreHelper.ACTION_SDK_CONNECT.equals(intent.getAction())) {
			// Success needs both a CONNECT_SUCCESS state and error 200; only then is the account
			// saved, the contacts cache loaded and the launcher opened.
			if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS
					&& error == 200) {
				dismissPostingDialog();
				try {
					saveAccount();
				} catch (InvalidClassException e) {
					e.printStackTrace();
				}
				ContactsCache.getInstance().load();
				doLauncherAction();
			} else {
				if (intent.hasExtra("error")) {
					// Error 100 returns early and leaves the progress dialog up; every other
					// outcome closes it.
					if (100 == error) {
						return;
					} else if (error != -1) {
						// 登录失败
						dismissPostingDialog();
					}
				}
				dismissPostingDialog();
			}
		}
	}

	//打开相机
	private void handleTackPicture() {
		// Without external storage the camera isn't started at all.
		if (!FileAccessor.isExistExternalStore()) {
			return;
		}
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File picFile = FileAccessor.getTackPicFilePath();
		if (picFile != null) {
			Uri uri =null;
			uri = Uri.fromFile(picFile);
			if (uri != null) {
				i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			// The camera result is handled by reading this path rather than the returned intent.
			mFilePath = picFile.getAbsolutePath();
		}
		startActivityForResult(i, REQUEST_CODE_TAKE_PICTURE);
	}

	//打开相册
	private void handleSelectImageIntent() {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);
	}

	
	
	/**
	 * Position 0 opens the camera and 1 the gallery; any other position just closes the sheet.
	 */
	private void ActionSheetDialogNoTitle() {
		final String[] stringItems = {"拍照", "从相册中选取"};
		final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
		dialog.isTitleShow(false).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					handleTackPicture();
					dialog.dismiss();
				}else if (position == 1) {
					handleSelectImageIntent();
					dialog.dismiss();
				}else {
					dialog.dismiss();
				}
			}
		});
		
	}
	// 处理照片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// 308 is the return from AddMedicalActivity started on the registration path.
		if (requestCode == 308 && resultCode == RESULT_OK) {
			mPostingdialog = new ECProgressDialog(SetInfoActivity.this, R.string
					.login_posting);
			mPostingdialog.show();
			SDKCoreHelper.init(SetInfoActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
		}
		// Requests 5001, 5005 and 5004 go through imageUtils; 5004 reads the cropped image from
		// imageUtils.getTempUri().
		if (requestCode == 5001 && resultCode == RESULT_OK) {

			if (imageUtils.PICPATH != null) {
				imageUtils.crop(Uri.fromFile(new File(imageUtils.PICPATH)));
			}

		}
		if (requestCode == 5005) {
			mImagePath = data.getStringExtra("imgPath");
			imageUtils.crop(Uri.fromFile(new File(mImagePath)));
		}
		if (requestCode == 5004 && resultCode == RESULT_OK) {

			Bitmap bit;

			try {
				bit = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(imageUtils.getTempUri()));
				mIvUserHead.setImageBitmap(bit);

			} catch (Exception e) {
				e.printStackTrace();
			}

			ToastUtil.showMessage("hahahahahhahahah");
			if (data != null) {
				ToastUtil.showMessage("hahahahahhahahah");
				upDateUerHead(FileUtils.getInstance().getLogoPath()
						.getAbsolutePath(), data);// 调用更新图片方法
			}

		}
		// Camera and gallery both end in upDateHeadImage, but only when the path is non-empty and
		// the file exists on disk.
		if (requestCode == REQUEST_CODE_TAKE_PICTURE
				|| requestCode == REQUEST_CODE_LOAD_IMAGE) {
			if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
				mFilePath = DemoUtils.resolvePhotoFromIntent(this, data,
						FileAccessor.IMESSAGE_IMAGE);
			}
			if (TextUtils.isEmpty(mFilePath)) {
			} else {
				File file = new File(mFilePath);
				if (file == null || !file.exists()) {
				} else {
					upDateHeadImage(mFilePath);// 调用更新图片方法
				}

			}
		}
	}

	/**
	 * Names the file after the current time to the second (yyyyMMddHHmmss), so two saves within
	 * the same second share a name and the second overwrites the first; the image is written as
	 * JPEG at quality 60.
	 */
	public static String saveToFile(String fileFolderStr, Bitmap croppedImage)
			throws IOException {
		File fileFolder = new File(fileFolderStr);

		// 以当前时间命名上传文件
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		String filename;
		filename = format.format(new Date()) + ".jpg";

		File jpgFile = new File(fileFolder, filename);

		FileOutputStream outputStream = new FileOutputStream(jpgFile);

		try {
			croppedImage.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ex) {
				}
			}
		}
		return jpgFile.getPath();
	}

	private String mImagePath;
	private ImageUtils imageUtils;


	/**
	 * Decodes a display-sized bitmap on an ECHandlerHelper thread and sets mUserHeadpath, so
	 * commitInfo uploads this file instead of a fallback; mCoreHandler then shows the bitmap.
	 */
	public void upDateHeadImage(final String path) {
		isSelpic = true;
		ECHandlerHelper handlerHelper = new ECHandlerHelper();
		handlerHelper.postRunnOnThead(new Runnable() {
			@Override
			public void run() {
				bitmap = DemoUtils.getSuitableBitmap(path);
				mUserHeadpath = path;
				mCoreHandler.sendEmptyMessageDelayed(200);
			}
		});
	}

	// 更新图片
	public void upDateUerHead(String path, Intent data) {
		// tmpPath and the path argument both come from getLogoPath. The view and mUserHeadpath
		// change only when the result intent carries extras, and the shown image is the "data"
		// Bitmap from those extras.
		File file = FileUtils.getInstance().getLogoPath();
		tmpPath = file.getAbsolutePath();

		LogUtil.d("获取的头像路径：" + path);

		Drawable drawable;
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			drawable = new BitmapDrawable(photo);
			mUserHeadpath = path;
			mIvUserHead.setImageDrawable(drawable);
		}

	}

}

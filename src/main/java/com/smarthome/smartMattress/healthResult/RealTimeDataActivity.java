/*
 * Shows live readings for one mattress device. Every ten seconds it asks the server for heart
 * rate, breath rate and an event code for the device serial. It smooths the numbers into two text
 * views and the HeartBeat animation, and adds the event to a strip of state segments covering up
 * to ten minutes. The serial comes from the "DATA" extra or else the logged-in user's device;
 * without one, no polling starts. Each response, whether success, failure or error, reposts the
 * runnable, so polling continues until onDestroy removes it and unsubscribes the last request.
 */
package com.smarthome.smartMattress.healthResult;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.smarthome.Data.TempUser;
import com.smarthome.R;
import com.smarthome.netWork.CustomSubscriber.SubscriberFactory;
import com.smarthome.netWork.callback.SimpleCallback;
import com.smarthome.netWork.netCollection.SmartMattressNet;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.normal.TimeUtils;
import com.smarthome.util.view.HeartBeat;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.SleepState;
import com.smarthome.util.view.customView.SleepStateEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class RealTimeDataActivity extends BaseActivity {
	@Bind(R.id.sleepStateLay)
	LinearLayout sleepStateLay;
	@Bind(R.id.heartRadio)
	TextView heartRadio;
	@Bind(R.id.breathRadio)
	TextView breathRadio;
	@Bind(R.id.startTime)
	TextView startTime;
	@Bind(R.id.endTime)
	TextView endTime;
	@Bind(R.id.hearBeat)
	HeartBeat hearBeat;

	/**
	 * Created only when a serial exists, which is why onDestroy checks it for null.
	 */
	private Handler handler;
	private Runnable runnable;
	private float sleepStateLayWidth;
	private String sn;
	/**
	 * Holds only the most recent request; each poll replaces it.
	 */
	private Subscriber<ResponseBody> subscriber;
	/**
	 * calculatedHeart, heart1 and heart2 form a running smoothing window, where 0 marks an empty
	 * slot.
	 */
	private int calculatedHeart;
	private int heart1;
	private int heart2;

	/**
	 * Codes from the server's "event" field; setOffLine also records OFF_LINE locally when a
	 * request fails.
	 */
	private final int MOVE = 10;
	private final int NO_PERSON = 4;
	private final int ON_BED = 2;
	private final int TURN_OFF = 3;
	private final int OFF_LINE = 0;

	private final int totalMinute = 10;//总的时间
	private final int divideSecond = 10;//分割的时间 x秒
	/**
	 * 10 minutes * 60 / 10 seconds = 60 samples, one per poll, fill the strip.
	 */
	private final int totalUnit = totalMinute * 60 / divideSecond;//分割的时间单位

	/**
	 * Counts consecutive TURN_OFF samples while refreshState scans the list.
	 */
	private int moveCount;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtime_data);
		ButterKnife.bind(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (subscriber != null) {
			subscriber.unsubscribe();
		}
	}

	private void initView() {
		TitleUtils titleUtils = new TitleUtils(getWindow().getDecorView());
		titleUtils.buildNormalJustLeftTitle(getString(R.string.realTimeData_real), this);
		sn = getIntent().getStringExtra("DATA");
		if (TextUtils.isEmpty(sn) && TempUser.getUserInfo() != null) {
			sn = TempUser.getUserInfo().getDeviceSn();
		}
		if (TextUtils.isEmpty(sn)) {
			showToast(getString(R.string.SNIsNotExist));
		} else {
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					getRealData();
				}
			};
			sleepStateLayWidth = getResources().getDimension(R.dimen.x936);
			// The first request runs at once; initTime then labels the empty strip from now to ten
			// minutes ahead.
			getRealData();
			initTime();
		}
	}

	private void getRealData() {
		Map<String, String> map = new HashMap<>();
		map.put("sn", sn);
		subscriber = SubscriberFactory.getNormalBackSubscriber(new SimpleCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					int breath = jsonObject.getJSONObject("Data").getInt("breath");
					int heart = jsonObject.getJSONObject("Data").getInt("heart");
					int state = jsonObject.getJSONObject("Data").getInt("event");
					calculateHeartAndBreath(heart, breath);
					refreshState(state);
					// The next poll is scheduled only after this response, so requests never
					// overlap.
					handler.postDelayed(runnable, 10 * 1000);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(getString(R.string.Exception));
					// A response without the expected fields is shown the same as the device being
					// offline.
					setOffLine();
					handler.postDelayed(runnable, 10 * 1000);
				}

			}

			@Override
			public void onFail(String code, String msg) {
				setOffLine();
				showToast(msg);
				handler.postDelayed(runnable, 10 * 1000);
			}

			@Override
			public void onError(Throwable throwable) {
				showToast(getString(R.string.Exception));
				setOffLine();
				handler.postDelayed(runnable, 10 * 1000);
			}
		});
		SmartMattressNet.getRealData(map, subscriber);

	}

	/**
	 * Averages each reading with up to two earlier smoothed values, then derives breath from the
	 * result. With readings 60, 70 and 80: the first gives heart1=60 and shows 60; the second
	 * gives heart2=(60+70)/2=65; the third gives (60+65+80)/3=68 and shifts the window to 65 and
	 * 68. A zero reading clears the window.
	 */
	private void calculateHeartAndBreath(int heart, int breath) {
		if (heart == 0) {
			calculatedHeart =0;
			heart2 = 0;
			heart1 = 0;
		}else {
			if (heart1 == 0 ){
				heart1 = heart;
				calculatedHeart = heart1;
			}else if (heart2 == 0){
				heart2 = (heart1 + heart)/2;
				calculatedHeart = heart2;
			}else{
				calculatedHeart = (heart1 + heart2 +heart)/3;
				heart1 = heart2;
				heart2 = calculatedHeart;
			}
		}

		hearBeat.startAnimation(calculatedHeart);
		heartRadio.setText(calculatedHeart + "");
		// Breath starts from heart/4 and moves a third of the way toward the reported value. With
		// heart 68 and breath 20, 17+(20-17)/3=18. A reported 0 while heart is non-zero shows the
		// bare estimate. With heart 0 and breath 12, it shows 0+12/3=4.
		int temBreath = calculatedHeart / 4;
		int calculateBreath;
		if (breath ==0 && calculatedHeart!=0){
			calculateBreath = temBreath;
		}else {
			calculateBreath =temBreath + (breath - temBreath) /3;
		}
		breathRadio.setText(calculateBreath + "");
	}

	/**
	 * Zeroes both readings and the animation, and records one OFF_LINE sample in the strip.
	 */
	private void setOffLine() {
		hearBeat.startAnimation(0);
		heartRadio.setText("0");
		breathRadio.setText("0");
		refreshState(OFF_LINE);
	}

	/**
	 * Raw event codes, one per poll, oldest first and never more than totalUnit long.
	 */
	private List<Integer> states = new ArrayList<>();

	/**
	 * Appends one sample and rebuilds the whole strip from scratch. Past totalUnit samples the
	 * oldest are dropped, so the strip slides on with the last totalUnit samples, and the time
	 * labels move with it.
	 */
	private void refreshState(int st) {
		states.add(st);
		// The views, segments and run counter are reset because the whole strip is rebuilt from
		// states each time.
		sleepStateLay.removeAllViews();
		sleepStates.clear();
		moveCount = 0;
		if (states.size() > totalUnit){
			// With 61 samples, the first 1 is dropped. initTime then puts the start label 60 * 10
			// s = ten minutes back, so the labels span the last ten minutes.
			states.subList(0, states.size() - totalUnit).clear();
			initTime();
		}
		for (int i = 0; i < states.size(); i++) {
			Integer state = states.get(i);
			// In a run of TURN_OFF samples, the 3rd and 4th are drawn as ON_BED, and the 1st, 2nd
			// and 5th onward as MOVE.
			if (state == TURN_OFF){
				moveCount++;
			}else {
				moveCount=0;
			}
			switch (state) {
				case MOVE:
					addState(SleepStateEnum.ON_BED);
					break;
				case ON_BED:
					addState(SleepStateEnum.ON_BED);
					break;
				case NO_PERSON:
					addState(SleepStateEnum.NO_PEOPLE);
					break;
				case TURN_OFF:
					if (moveCount>2 && moveCount<=4)
					addState(SleepStateEnum.ON_BED);
					else 	addState(SleepStateEnum.MOVE);
					break;
				case OFF_LINE:
					// The first OFF_LINE sample after some other state only lengthens the previous
					// segment. The strip shows OFF_LINE from the second sample of a run, or at
					// once if it is the very first sample.
					if (i == 0) {
						addState(SleepStateEnum.OFF_LINE);
					} else if (states.get(i - 1) == OFF_LINE) {
						addState(SleepStateEnum.OFF_LINE);
					}else addDefaultState();
					break;
				default:
					// Unknown codes lengthen the previous segment, or draw nothing while the strip
					// is still empty.
					addDefaultState();
					break;
			}
		}
		for (int i = 0; i < sleepStates.size(); i++) {
			// Each segment is built from its own length together with totalUnit and the strip
			// width, and added at index i to keep time order.
			sleepStateLay.addView(sleepStates.get(i).build(totalUnit, sleepStateLayWidth), i);
		}
	}

	/**
	 * Merged runs of equal state, rebuilt from states on every refresh.
	 */
	private List<SleepState> sleepStates = new ArrayList<>();

	/**
	 * Samples in the same state as the last segment extend it by one unit; otherwise a new
	 * one-unit segment starts. ON_BED, ON_BED, NO_PEOPLE gives two segments, of lengths 2 and 1.
	 */
	private void addState(SleepStateEnum sleepStateEnum) {
		SleepState sleepState = new SleepState(1, getActivity(), sleepStateEnum);
		if (sleepStates.isEmpty()) {
			sleepStates.add(sleepState);
		} else {
			if (sleepStates.get(sleepStates.size()-1).getState().equals(sleepStateEnum)){
				sleepStates.get(sleepStates.size()-1).addTime(1);
			}else {
				sleepStates.add(sleepState);
			}
		}
	}

	private void addDefaultState() {
		if (!sleepStates.isEmpty()) {
			sleepStates.get(sleepStates.size()-1).addTime(1);
		}
	}

	private void initTime() {
		// The start label is now less the time of the samples shown (none at first), and the end
		// label is totalMinute minutes (600000 ms) later.
		long start = TimeUtils.currentTime() - states.size() * divideSecond * 1000L;
		startTime.setText(TimeUtils.getHHMM(start));
		endTime.setText(TimeUtils.getHHMM(start+60*1000*totalMinute));
	}

}

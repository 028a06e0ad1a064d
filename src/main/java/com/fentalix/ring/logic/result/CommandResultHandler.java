/*
 * Routes each parsed device reply by its tag, mostly by posting it on the default EventBus. Tag 36
 * either feeds the running screen or starts a sync of 20-minute history records. Tag 34 stores
 * each returned record and asks for the next index through the listener set by
 * setOnISendCommandListenter; if no listener is set, requests are dropped. One-second watchdogs on
 * HomeActivityNew's main looper resend an unanswered index up to twice. The watchdogs and the
 * reply handling share the static counters nextRecordIndex and onceCheck.
 */
package com.fentalix.ring.logic.result;

import android.os.Handler;
import android.util.Log;

import com.fentalix.ring.db.dao.Data20Dao;
import com.fentalix.ring.db.model.DataPer20Min;
import com.fentalix.ring.helper.MySharePreferenceHelper;
import com.fentalix.ring.logic.command.Command;
import com.fentalix.ring.logic.command.CommandGetDataPer20Mins;
import com.fentalix.ring.logic.device.DeviceConnectState;
import com.fentalix.ring.logic.event.GetRealDataEvent;
import com.fentalix.ring.logic.event.OlickSetTimeCommandResult;
import com.fentalix.ring.logic.event.StateResultFromCommandResult;
import com.fentalix.ring.service.BluetoothService;
import com.fentalix.ring.ui.activity.HomeActivityNew;
import com.fentalix.ring.ui.activity.MyDeviceActivity;
import com.fentalix.ring.ui.activity.RunningActivity;
import com.fentalix.ring.ui.activity.SmartAlarmActivity;
import com.fentalix.ring.utils.LogFactory;
import com.fentalix.ring.utils.MathUtils;
import com.fentalix.ring.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public class CommandResultHandler {
	public static boolean completeCommitInfo = false;
	public static int sendNum = 0;
	/**
	 * Count of answers the watchdogs have already accounted for; it trails nextRecordIndex while
	 * replies keep arriving.
	 */
	public static int onceCheck = 0;
	private static int nextRecordIndex = 0;
	/**
	 * Records saved during the current 20-minute sync; async20MinData clears it when a new sync
	 * starts.
	 */
	public static ArrayList<DataPer20Min> tempList = new ArrayList<DataPer20Min>();
	/**
	 * True while a sync started from tag 36 is running; set false when no records are needed or
	 * the first request's retries run out.
	 */
	public static boolean isDismiss = false;
	public static boolean sync20Success = false;

	private Logger logger = LogFactory.getLogger("CommandResultHandler");

	private ISendCommandListenter mListener = null;
	private EventBus mBus = EventBus.getDefault();

	/**
	 * Number of records planned for this sync; indexes 0 to async20DataSize - 1 are requested in
	 * order.
	 */
	int async20DataSize = 0;
	/**
	 * Request commands keyed by record index; null until async20MinData first runs.
	 */
	Map<Integer, CommandGetDataPer20Mins> sysn20MinMap = null;
	/**
	 * 20 × 60 × 1000 = 1,200,000 ms, the slot width used to count missing records.
	 */
	public static final int TWENTY_MIN_MILLSECOND = 20 * 60 * 1000;
	/**
	 * Resends of the current index since its last answer; it is reset to 0 on each answer or after
	 * giving up.
	 */
	int againSend = 0;

	/**
	 * Read once when the handler is built, so every record stored by this instance carries this
	 * user id.
	 */
	private int mUserId = MySharePreferenceHelper.getUserId();

	public void handleCommandResult(CommandResult result) {

		DeviceConnectState state = BluetoothService.getConnectState();

		Log.e("CommandResultHandler state ========" + state
				+ ":::" + result.getTag(), "~~~~~~this is~~~~~~~~~~~~~~"
				+ result);
		switch (result.getTag()) {
		// First-launch check result, posted unchanged.
		case 33:
			CheckFirstLaunchResult checkFirstLaunchResult = (CheckFirstLaunchResult) result;
			mBus.post(checkFirstLaunchResult);
			break;

		case 22:

		{
			mBus.post((SetSleepTimeResult) result);
		}

			break;
		case 68:

		{
			mBus.post((SetSportFlickerResult) result);
		}
			break;
		case 17:

		{

			Log.e("SmartAlarmActivity.smartIsSend!!!", "=="
					+ SmartAlarmActivity.smartIsSend);
			// The first-login flag is written as "1" before either branch, so it is set whichever
			// event is posted.
			MySharePreferenceHelper.setFirstLogin("1");
			if (!SmartAlarmActivity.smartIsSend) {
				Log.e("\ufffd\ufffd\u04b3\ufffd\ufffd\ufffd\ufffdUTC\u02b1\ufffd\ufffd\u0279\ufffd", "=======");
				mBus.post((SetUTCTimeResult) result);
			} else {
				Log.e("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdUTC\u02b1\ufffd\ufffd\u0279\ufffd", "=======");
				mBus.post(new OlickSetTimeCommandResult());
			}
		}

			break;
		case 36:
			GetRealTimeDataResult dataResult = (GetRealTimeDataResult) result;

			// While the running screen exists and is sending, the live data goes only to it, and
			// no history sync starts.
			if (RunningActivity.runningActivity != null
					&& RunningActivity.isRunningSend) {
				mBus.post(dataResult);
			}

			else
			{
				// Rebuilds the request plan; a count of zero takes the else branch and only the
				// live-data event is posted.
				async20MinData();
				if (sysn20MinMap.size() > 0 && async20DataSize > 0) {
					isDismiss = true;
				mBus.post(new GetRealDataEvent(dataResult));
				// Requests index 0 and arms a one-second watchdog, which re-posts the live-data
				// event if index 0 stays unanswered after two resends.
				nextRecordIndex = 0;
				onceCheck = 0;
				send20MinExecute(nextRecordIndex);
				errorExecute2GetUtcTime(1 * 1000, new GetRealDataEvent(dataResult));
				} else {
				    isDismiss = false;
					mBus.post(new GetRealDataEvent(dataResult));
				}				
			}
			break;
		case 37:

			Log.e("SmartAlarmActivity.smartIsSend!!!", "=="
					+ SmartAlarmActivity.smartIsSend);
			if (!SmartAlarmActivity.smartIsSend) {
				// Compares device time with phone time and posts flag 1 if
				// MathUtils.checkTimeIsEqual says they match, otherwise 0.
				GetUTCTimeResult utcRet = (GetUTCTimeResult) result;
				boolean isEqual = MathUtils.checkTimeIsEqual(utcRet.getTime());

				if (isEqual) {
					sendFailureMessage(1);
				} else {
					sendFailureMessage(0);
				}
			} else {
				// When an alarm send is in progress, the raw time result goes to listeners instead
				// of the comparison.
				mBus.post((GetUTCTimeResult) result);
			}
			break;
		case 38: {
			String strTime = (((GetDeviceVersionResult) result).getTime());
			String strVersion = (((GetDeviceVersionResult) result).getVersion());
			// The concatenated time string, not the version string, is what gets stored as the
			// device version preference.
			MySharePreferenceHelper.setDeviceVersion(strTime);
			Log.e("strTime=====" + strTime, "strVersion=====" + strVersion);
			mBus.post((GetDeviceVersionResult) result);
		}
			break;
		case 34:

			// Incremented before use: nextRecordIndex is both the number of answers received and the
			// next index to request.
			nextRecordIndex++;
			// Each answer gives the next index a fresh allowance of two resends.
			againSend = 0;

			Log.e("20 data current====" + nextRecordIndex, "20 data current====" + nextRecordIndex);
			GetDataPer20MinResult resultper20 = (GetDataPer20MinResult) result;
			DataPer20Min data2 = resultper20.getDataPer20Min();
			data2.setUserId(mUserId);
			// A zero from getLongTime4min is treated as unusable: the record is not saved, no
			// further index is requested, and the result is posted as the end of the sync.
			long tempTime = StringUtils.getLongTime4min(data2.getTime(),data2);
			Log.e("step" + data2.getStep(), "tempTime====" + tempTime);

			if (tempTime != 0L) {
				data2.setTime(tempTime);

				Data20Dao dao = Data20Dao.getInstance();
				dao.saveOrUpdate(data2);
				tempList.add(data2);
				
				// With async20DataSize 3, the third answer makes nextRecordIndex 3, so the final
				// result is posted; earlier answers request the next index and arm a new watchdog.
				if (async20DataSize == nextRecordIndex) {
					mBus.post(resultper20);
				} else {
					send20MinExecute(nextRecordIndex);
					errorExecuteTo20Data(1 * 1000, resultper20);
				}

			} else {
				mBus.post(resultper20);
			}

			break;

		case 19:
			SetAlarmResult result2 = (SetAlarmResult) result;
			Log.e("set smart alarm result is {}", "" + result2.isOk());
			mBus.post(result2);
			break;

		case 20:
			Log.e("set long sit  alarm result is {}", "" + result);
			SetLongSitRemindResult longSiteResult = (SetLongSitRemindResult) result;
			mBus.post(longSiteResult);
			Log.e("set long sit  alarm result is {}", "" + longSiteResult.isOk());
			break;

		case 65:
			Log.e("set shou huan  Avoid lose result is {}", "start !!!!!!!!!!=======");

			
			OpenAvoidLoseResult result3 = (OpenAvoidLoseResult) result;
			// Marks for MyDeviceActivity that an anti-loss state reply has arrived before the
			// result is posted.
			MyDeviceActivity.stateGet=1;
			mBus.post(result3);
			Log.e("set shou huan  Avoid lose result is {}", "end!!!!!!!!!!!!=======" + result3.isOk());
			break;

		case 66:
		    CloseAvoidLoseResult dataResult2 = (CloseAvoidLoseResult) result;
		    MyDeviceActivity.stateGet=1;	
		    mBus.post(dataResult2);
			Log.e("out shou huan  Avoid lose result is {}", "=======" + dataResult2.isOk());
			break;


        
        case 51:
            
            Log.e("air_sky----", "air_sky----");
            
            mBus.post(result);
            break;
        
        case 49:
            mBus.post((ClearHistoryDataResult) result);
            break;

        // These tags have no special handling and are posted as received; unknown tags are
        // ignored.
        case 18:
        case 21:
        case 35:
        case 50:
        case 67:
            mBus.post(result);
            break;
        
        default:
            
            break;
        }
    }
    
    /**
     * Posts a StateResultFromCommandResult carrying the time-comparison outcome for tag 37.
     */
    private void sendFailureMessage(int flag) {
		StateResultFromCommandResult event = new StateResultFromCommandResult();
		Log.e("getUtc----" + flag, "getUtc----" + flag);
		event.setFlag(flag);
		mBus.post(event);
	}

	/**
	 * 错误重发
	 * @param nowTime
	 * @param result2 
	 */
	private void errorExecuteTo20Data(final long nowTime,final CommandResult result2) {
		// Needs HomeActivityNew.homeActivityNew to be set, since the delayed check runs on its
		// main looper.
		Handler handler1=new Handler(HomeActivityNew.homeActivityNew.getMainLooper());
		handler1.postDelayed(new Runnable() {

			@Override
			public void run() {

				// If an answer arrived since the last check, nextRecordIndex is ahead of onceCheck and this
				// watchdog ends, because that answer armed its own. For example, nextRecordIndex 3 with
				// onceCheck 2 moves onceCheck to 3.
				if (onceCheck < nextRecordIndex) {
					onceCheck++;
				} else {

					// Acts only while some planned index is still unanswered.
					if (nextRecordIndex <= async20DataSize - 1) {

						// Timeouts at 1 s and 2 s resend the same index and re-arm; the third
						// timeout stops retrying, sets sync20Success and posts the last stored
						// result.
						if (againSend < 2) {
							send20MinExecute(nextRecordIndex);
							errorExecuteTo20Data(nowTime,result2);
							againSend++;
						} else {
							againSend = 0;
							sync20Success = true;
							Log.e("\u036c\ufffd\ufffd20\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u037e\u02a7\ufffd\ufffd",
									"\ufffd\ufffd}\ufffd\ufffd\ufffd\u0637\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd!");
							mBus.post(result2);
						}
					}
				}
			}
		}, nowTime);
	}
    /**
     * 错误重发
     * @param nowTime
     * @param getRealDataEvent
     */
    private void errorExecute2GetUtcTime(final long nowTime,final GetRealDataEvent getRealDataEvent) {
        // Watches the first request of a sync in the same way as errorExecuteTo20Data, on
        // HomeActivityNew's main looper.
        Handler handler=new Handler(HomeActivityNew.homeActivityNew.getMainLooper());
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                if (onceCheck < nextRecordIndex) {
                    onceCheck++;
                } else {
                    
                    if (nextRecordIndex <= async20DataSize - 1) {
                        
                        if (againSend < 2) {
                         // 再发一次20分钟数据
                            againSend++;
                            send20MinExecute(nextRecordIndex);
                            errorExecute2GetUtcTime(nowTime,getRealDataEvent);
                        } else {
                           // After two unanswered resends, the dismiss flag is cleared and the
                           // live-data event is posted again so listeners still get it.
                           isDismiss = false;
                            mBus.post(getRealDataEvent);
                            againSend = 0;
                        }
                    }
                }
            }
        }, nowTime);
    }
    

    /**
     * Resets all sync counters before planning, so a new sync never continues an old one.
     */
    private void async20MinData() {
        tempList.clear();
        async20DataSize = 0;
        nextRecordIndex = 0;
        onceCheck = 0;
        againSend = 0;
        sysn20MinMap = null;
        
        Data20Dao dao = Data20Dao.getInstance();
        long time = dao.getMaxDataTime();
        // With no stored records (max time 0 or less), the plan requests the full cap of 216
        // indexes.
        int count = 216;
        
        if (time > 0) {
            int db20minPoint = (int) (StringUtils
                    .getLongTime4minNo20(time) / (TWENTY_MIN_MILLSECOND));
            
            long tempCurrentTime = StringUtils
                    .getLongTime4minNo20(System.currentTimeMillis());
            int current20minPoint = (int) (tempCurrentTime / (TWENTY_MIN_MILLSECOND));
            // If the latest stored record falls in slot 1000 and now is slot 1010, ten indexes are
            // requested; abs keeps the count positive, and 216 caps it.
            count = Math.min(216, Math.abs(current20minPoint - db20minPoint));
            Log.e("20 byte currentTime======" + current20minPoint
                    + "----temocurrentTime===" + tempCurrentTime,
                             "20 byte maxtime=======" + db20minPoint);
        }
        
        async20DataSize = count;
        sysn20MinMap = new HashMap<Integer, CommandGetDataPer20Mins>();
        
        // Builds one CommandGetDataPer20Mins per index, 0 to count - 1.
        for (int index = 0; index < count; index++) {
            CommandGetDataPer20Mins cFlag = null;
            cFlag = new CommandGetDataPer20Mins(index);
            sysn20MinMap.put(index, cFlag);
        }
        Log.e("count sysn 20 byte number ==="
                + count, "count sysn 20 byte number ===" + count);
    }
    
    /**
     * 连续发送20分钟数据命令
     */
    private void send20MinExecute(int item) {
        // Indexes at or past the planned size are ignored, so extra calls past the end send
        // nothing.
        if (item < async20DataSize) {
            handleDeviceCommand(sysn20MinMap.get(item));
            
        }
    }
    
    private void handleDeviceCommand(Command command) {
        // Without a listener the command is dropped silently.
        if (mListener != null) {
            mListener.sendCommand(command);
        }
    }
    
    public void setOnISendCommandListenter(ISendCommandListenter listener) {
        mListener = listener;
    }
    
    /**
     * Implemented by whatever sends commands to the device; the handler calls it for every history
     * request.
     */
    public interface ISendCommandListenter {
        void sendCommand(Command command);
    }
}

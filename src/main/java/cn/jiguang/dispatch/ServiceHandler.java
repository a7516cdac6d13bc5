package cn.jiguang.dispatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.common.check.ServiceChecker;
import cn.jiguang.core.PushConstants;
import cn.jiguang.core.manager.AppStateManager;
import cn.jiguang.core.manager.RemoteDispatcher;
import cn.jiguang.core.manager.ServiceLauncher;
import cn.jiguang.log.Logger;
import cn.jiguang.util.AndroidUtils;
import cn.jiguang.util.StringUtils;

final class ServiceHandler extends Handler {
	private static final String[] STRINGS;
	// decodes the string table one entry after the other
	static {
		String[] strings=new String[15];
		String encoded="";
		int state=-1;
		int slot=0;
		decode:
		while(true){
			char[] chars=encoded.toCharArray();
			int length=chars.length;
			boolean decoding=length<=1;
			int pos=0;
			while(true){
				if (decoding){
					int keyIndex=pos;
					while(true){
						char c=chars[pos];
						final char key;
						switch (keyIndex%5){
							case 0:key=0x12;break;
							case 1:key=0x51;break;
							case 2:key=0x17;break;
							case 3:key=0x66;break;
							default:key=0x32;break;
						}
						chars[pos]=(char)(c^key);
						keyIndex++;
						if (length!=0){
							break;
						}
						pos=length;
					}
					pos=keyIndex;
					decoding=false;
					continue;
				}
				if (length<=pos){
					String decoded=new String(chars).intern();
					switch (state){
						case 0:strings[slot]=decoded;encoded="";state=1;slot=2;break;
						case 1:strings[slot]=decoded;encoded="";state=2;slot=3;break;
						case 2:strings[slot]=decoded;encoded="";state=3;slot=4;break;
						case 3:strings[slot]=decoded;encoded="";state=4;slot=5;break;
						case 4:strings[slot]=decoded;encoded="";state=5;slot=6;break;
						case 5:strings[slot]=decoded;encoded="";state=6;slot=7;break;
						case 6:strings[slot]=decoded;encoded="";state=7;slot=8;break;
						case 7:strings[slot]=decoded;encoded="";state=8;slot=9;break;
						case 8:strings[slot]=decoded;encoded="";state=9;slot=10;break;
						case 9:strings[slot]=decoded;encoded="";state=10;slot=11;break;
						case 10:strings[slot]=decoded;encoded="";state=11;slot=12;break;
						case 11:strings[slot]=decoded;encoded="";state=12;slot=13;break;
						case 12:strings[slot]=decoded;encoded="";state=13;slot=14;break;
						case 13:strings[slot]=decoded;break decode;
						default:strings[slot]=decoded;encoded="";state=0;slot=1;break;
					}
					break;
				}
				decoding=true;
			}
		}
		STRINGS=strings;
	}
	final ServiceCore service;

	public ServiceHandler(ServiceCore serviceCore, Looper looper) {
		super(looper);
		service = serviceCore;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.debug(STRINGS[0],STRINGS[7]+msg.toString());
		try{
			String target = "";
			Bundle bundle = msg.getData();
			if (bundle != null) {
				target = bundle.getString(STRINGS[11]);
			}
			if (StringUtils.isEmpty(target) || target.equals(PushConstants.LOCAL_TARGET)) {
				switch (msg.what) {
				case 7402:
					Bundle tmpData = msg.getData();
					if (tmpData == null) {
						Logger.error(STRINGS[0],STRINGS[1]);
					} else {
						String className = tmpData.getString(STRINGS[14]);
						TaskManager.getInstance().handleResult(tmpData.getLong(STRINGS[12]),className, msg.obj);
					}
					break;
				case 1022:
					ServiceCore.access$8400(service);

					break;
				case 7301:
					ServiceCore.access$8300(service, msg.getData().getLong(STRINGS[12]));
					break;
				case 1011:
					service.handleWake();
					break;
				case 1005:
					ServiceCore.access$8100(service, false);
					break;
				case 7303:
					ServiceCore.access$8500(service, msg.getData().getLong(STRINGS[12]));
					break;
				case 7306:
					ServiceCore.access$8000(service, msg.getData().getLong(STRINGS[12]),msg.arg2);
					break;
				case 7404:
					if (msg.obj != null) {
						if (msg.obj instanceof PendingTask) {
							TaskManager.getInstance().removeTask((PendingTask) msg.obj);
						} else {
							Logger.warn(STRINGS[0],STRINGS[9]);
						}
					} else {
						Logger.warn(STRINGS[0],STRINGS[8]);
					}
					break;
				case 7401:
					Bundle tmpData2 = msg.getData();
					if (tmpData2 == null) {
						Logger.error(STRINGS[0],STRINGS[5]);
					} else {
						int hostIndex = tmpData2.getInt(STRINGS[2]);
						byte[] addr = tmpData2.getByteArray(STRINGS[4]);
						String target2 = tmpData2.getString(STRINGS[14]);
						TaskManager.getInstance().handlePacket(addr, target2, hostIndex);
					}
					break;
				case 7403:
					if (msg.obj != null) {
						if (msg.obj instanceof PendingTask) {
							TaskManager.getInstance().addTask((PendingTask) msg.obj);
						} else {
							Logger.warn(STRINGS[0],STRINGS[13]);
						}
					} else {
						Logger.warn(STRINGS[0],STRINGS[6]);
					}
					break;
				case 7304:
					ServiceCore.access$7900(service,msg.getData().getLong(STRINGS[12]));
					break;
				case 7307:
					ConnectionState.connected.set(false);
					break;
				case 1001:
					Logger.info(STRINGS[0],STRINGS[10]);
					AndroidUtils.updateAppInfo(service.context.getApplicationContext());
					ServiceLauncher.launch(service.context, ServiceMode.STARTUP);
					break;
				case 1002:
					ServiceChecker.check(service.context);
					break;
				case 1003:
					service.restart();
					break;
				case 1004:
					ServiceCore.access$8100(service, true);
					break;
				
				case 1006:
					// restart the delayed wake-up and drop a pending refresh
					removeMessages(1011);
					removeMessages(1010);
					sendEmptyMessageDelayed(1011, 3000);
					break;
				case 1010:
					if (service.worker != null) {
						service.worker.refresh();
					}
					break;
				case 1007:
					sendEmptyMessageDelayed(1010, 200);
					break;
				case 1032:
					AppStateManager.getInstance().update(service.context);
					break;

				case 1031:
					AndroidUtils.updateAppInfo(service.context.getApplicationContext());
					break;
				default:
					Logger.warn(STRINGS[0],STRINGS[3] + msg.what);
					break;
				}
			} else {
				// messages for another target are forwarded
				RemoteDispatcher.getInstance();
				RemoteDispatcher.dispatch(service.context, target, bundle);
			}
		}catch(Exception e){
			// errors while handling a message are ignored
		}
	}
}

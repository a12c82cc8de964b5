/*
 * Singleton facade over a push channel and a local store of received messages. `init` must come
 * first: it picks a channel through the factory, registers it and opens the database. The channel
 * calls here dereference the channel set there. The message methods read and update stored records
 * by message uuid. `sendClientUnReceiver` replays stored messages to a receiver manager.
 * `getClentReceiverUnAck` loads unacknowledged messages on a worker thread and passes them through
 * a `Handler` to the caller's callback.
 */
package com.garlerel.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garlerel.pushsdk.database.helper.DBHelper;
import com.garlerel.pushsdk.database.helper.PushMessageHelper;
import com.garlerel.pushsdk.database.module.PushMessageModel;
import com.garlerel.pushsdk.entity.MessageEntity;
import com.garlerel.pushsdk.pushchannel.HuaWeiPushChannel;
import com.garlerel.pushsdk.pushchannel.PushCahnnelFactory;
import com.garlerel.pushsdk.pushchannel.PushChannel;
import com.garlerel.pushsdk.pushchannel.UmengPushChannel;
import com.garlerel.pushsdk.pushchannel.XiaoMiPushChannel;
import com.garlerel.pushsdk.receiver.MessageReceiverManager;
import com.garlerel.pushsdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
	
	private static final int GET_UNACK_MESSAGE = 9010;
	
	/**
	 * The channel constants are fully qualified class names; `getDeviceToken` matches the active
	 * channel's class name against `UMENG`.
	 */
	public static final String HUA_WEI = HuaWeiPushChannel.class.getName();
	public static final String XIAO_MI = XiaoMiPushChannel.class.getName();
	public static final String UMENG = UmengPushChannel.class.getName();
	
	/**
	 * Built eagerly when the class loads, which also creates the `handler` field on that thread.
	 */
	private final static  PushManager INSTANCE = new PushManager();
	
	private Context context;
	boolean isDeveloperMode;
	
	private PushChannel pushChannel;
	
	private PushManager() {
		
	}
	
	public static PushManager getInstance() {
		return INSTANCE;
	}
	
	public PushManager init(Context context, String token, boolean develop) {
		this.context = context;
		this.isDeveloperMode = develop;
		this.pushChannel = PushCahnnelFactory.createChannel(context, token, develop);
		// Registration uses the same developer flag that `reRegister` reuses later.
		pushChannel.register(context, develop);
		
		DBHelper.getInstance().open(context);
		return INSTANCE;
	}
	
	public void onAppStart() {
		pushChannel.onAppStart();
	}
	
	public void reRegister() {
		pushChannel.register(context, isDeveloperMode);
	}
	
	public String getDeviceToken() {
		String acessToken = pushChannel.getDeviceToken();
		// An empty or null token on a channel other than Umeng triggers one re-registration and a
		// second read. That second read may still be empty if the token has not arrived yet.
		if((acessToken == null || acessToken.length() <= 0) && !pushChannel.getClass().getName().contains(UMENG) ) {
			reRegister();
		}
		acessToken = pushChannel.getDeviceToken();
		return acessToken;
	}
	
	public void sendClientUnReceiver(final Context context) {
		// Runs on a new thread each call and delivers with the `context` argument, not the stored
		// field.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<PushMessageModel> models = PushMessageHelper.getInstance().queryReceiveMessageByMessageUuid();
				MessageReceiverManager msgReceiverMng = new MessageReceiverManager();
				for(PushMessageModel model : models) {
					// Records without a uuid are skipped, since the uuid identifies them for the
					// later receipt and ack updates.
					if(model.getMessageUuid() != null && model.getMessageUuid().length() > 0) {
						MessageEntity entity = JsonUtil.getObject(model.getContent(), MessageEntity.class);
						msgReceiverMng.sendMessage(context, entity);
					}
				}
			}
		}).start();
	}
	
	public void updateClentReceiver(String messageUuid) {
		// A null or empty uuid is ignored, and an unknown uuid changes nothing; the update runs on
		// the caller's thread.
		if(messageUuid == null || messageUuid.length() <= 0) {
			return ;
		}
		PushMessageModel model = PushMessageHelper.getInstance().queryByMessageUuid(messageUuid);
		if(model != null) {
			model.setIsReceiverByClient(true);
			PushMessageHelper.getInstance().update(model);
		}
	}
	
	public void getClentReceiverUnAck(final UnAckMessageInteface unAckMessageInteface) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<PushMessageModel> models = PushMessageHelper.getInstance().queryReceiveMessageByMessageUuidUnAck();
				List<MessageEntity> messageEntities = new ArrayList<MessageEntity>();
				for(PushMessageModel model : models) {
					if(model.getMessageUuid() != null && model.getMessageUuid().length() > 0) {
						MessageEntity entity = JsonUtil.getObject(model.getContent(), MessageEntity.class);
						messageEntities.add(entity);
					}
				}
				
				// The worker thread does not call the listener itself but posts the results, so
				// the listener runs on the handler's thread.
				Message message = new Message();
				UnAckMessageEntity unAckMessageEntity = new UnAckMessageEntity();
				unAckMessageEntity.setMessageEntities(messageEntities);
				unAckMessageEntity.setUnAckMessageInteface(unAckMessageInteface);
				message.what = GET_UNACK_MESSAGE;
				message.obj = unAckMessageEntity;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	public void updateClentReceiverAck(String messageUuid) {
		if(messageUuid == null || messageUuid.length() <= 0) {
			return ;
		}
		PushMessageModel model = PushMessageHelper.getInstance().queryByMessageUuid(messageUuid);
		if(model != null) {
			model.setIsAck(true);
			PushMessageHelper.getInstance().update(model);
		}
	}
	
	/**
	 * The no-argument `Handler` binds to the `Looper` of the thread that creates it, here the one
	 * that first loaded `PushManager`. That thread must have a `Looper`, and it is where
	 * `UnAckmessageEntities` runs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == GET_UNACK_MESSAGE) {
				UnAckMessageEntity unAckMessageEntity = (UnAckMessageEntity) msg.obj;
				// With a null listener the loaded messages are dropped.
				if(unAckMessageEntity.getUnAckMessageInteface() != null) {
					unAckMessageEntity.getUnAckMessageInteface().UnAckmessageEntities(unAckMessageEntity.getMessageEntities());
				}
			}
		}
	};
	
	/**
	 * Pairs the result list with its listener, because a `Message` carries a single `obj`.
	 */
	protected class UnAckMessageEntity {
		private List<MessageEntity> messageEntities;
		private UnAckMessageInteface unAckMessageInteface;

		public UnAckMessageInteface getUnAckMessageInteface() {
			return unAckMessageInteface;
		}

		public void setUnAckMessageInteface(UnAckMessageInteface unAckMessageInteface) {
			this.unAckMessageInteface = unAckMessageInteface;
		}

		public List<MessageEntity> getMessageEntities() {
			return messageEntities;
		}

		public void setMessageEntities(List<MessageEntity> messageEntities) {
			this.messageEntities = messageEntities;
		}
		
	}
	
	public interface UnAckMessageInteface {
		/**
		 * Receives the decoded messages whose stored records are not yet marked as acknowledged.
		 */
		public void UnAckmessageEntities(List<MessageEntity> messageEntities);
	}
}

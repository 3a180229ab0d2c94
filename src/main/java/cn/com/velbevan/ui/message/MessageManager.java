/*
 * Keeps one manager per Context and uses it to pull message types and badge messages from the
 * server through synchronous REST calls. The results are merged into the local MessageTypeModel
 * and MessageModel tables. Server fetches need a BaseActivity context, because each fetch casts
 * the context to reach its REST client. An error code of 409 shows the error dialog first, and any
 * non-zero code then becomes a RuntimeException that aborts the surrounding transaction. Reads,
 * badge totals and deletes work on rows owned by the current user's id, except clearLocalMessages,
 * which empties both tables.
 */
package cn.com.velbevan.ui.message;

import android.app.Activity;
import android.content.Context;

import cn.com.velbevan.chat.RTChatManager;
import cn.com.velbevan.chat.RTMessage;
import cn.com.velbevan.chat.TextMessageBody;
import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.StringUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MessageManager {

    /**
     * Entries for destroyed activities are removed on the next call, so each Context passed in
     * stays referenced until then.
     */
    private static final HashMap<Context, MessageManager> mMessageManagers = new HashMap<Context, MessageManager>();

    /**
     * Must be a BaseActivity for any server fetch, since each fetch casts it to reach the REST
     * client.
     */
    private Context mContext;
    /**
     * Created once per manager with the same context and shown when the server answers 409.
     */
    private ErrorDialog errorDialog;

    /**
     * Returns null for a null context. Before the lookup it drops every entry whose key is a
     * destroyed Activity, except the context being asked for; keys that are not Activities are
     * never dropped. A missing entry is created once, so repeated calls with the same context
     * return the same manager.
     */
    public static MessageManager getInstance(Context context) {
        synchronized (MessageManager.class) {
            synchronized (MessageManager.class) {
                if (context == null) {
                    return null;
                }
                Iterator<Context> it = mMessageManagers.keySet().iterator();
                while (it.hasNext()) {
                    Context key = it.next();
                    if (key != context && isGone(key)) {
                        it.remove();
                    }
                }
                if (mMessageManagers.get(context) == null) {
                    mMessageManagers.put(context, new MessageManager(context));
                }
                return mMessageManagers.get(context);
            }
        }
    }

    private static boolean isGone(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        return ((Activity) context).isDestroyed();
    }

    private MessageManager(Context context) {
        mContext = context;
        errorDialog = new ErrorDialog(context);
    }

    /**
     * getMessageIcon and getMessages follow the same pattern. For a 409 the dialog is shown and
     * the exception still follows, since 409 is not 0. For error code 0 the data is returned as it
     * is, possibly null.
     */
    private List<MessageTypeModel> getMessageTypes() throws IOException {
        MessageTypeContainer response = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/message/GetMessageTypes",
                MessageTypeContainer.class);
        if (response.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (response.getErrorCode() != 0) {
            throw new RuntimeException(response.getMessage());
        }
        return response.getData();
    }

    /**
     * The type code is appended to the query string exactly as given.
     */
    private String getMessageIcon(String typeCode) throws IOException {
        MessageIconContainer response = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/message/GetBase64Icon?messageCode=" + typeCode,
                MessageIconContainer.class);
        if (response.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (response.getErrorCode() != 0) {
            throw new RuntimeException(response.getMessage());
        }
        return response.getData();
    }

    private List<MessageModel> getMessages() throws IOException {
        MessageContainer response = ((BaseActivity) mContext).getRestClient().getObjectSync(
                AppUtils.getServerUrl(mContext) + "api/message/GetBadgeMessages",
                MessageContainer.class);
        if (response.getErrorCode() == 409) {
            errorDialog.errorShow();
        }
        if (response.getErrorCode() != 0) {
            throw new RuntimeException(response.getMessage());
        }
        return response.getData();
    }

    /**
     * Upserts types by code inside one transaction. The name is always refreshed, but the icon is
     * fetched only while the stored icon is null or empty, so each code downloads its icon once.
     * If a fetch throws partway through, setTransactionSuccessful is never reached and
     * endTransaction discards every save made in the loop. A null or empty type list returns
     * before touching the database.
     */
    public void syncMessageTypes() throws IOException {
        List<MessageTypeModel> messageTypes = getMessageTypes();

        if (messageTypes == null || messageTypes.size() == 0) {
            return;
        }

        ActiveAndroid.beginTransaction();
        try {
            for (MessageTypeModel messageType : messageTypes) {
                // try to load from database
                String typeCode = messageType.getCode();
                MessageTypeModel messageTypeModel = MessageTypeModel.loadFromDb(typeCode);
                if (messageTypeModel == null) {
                    messageTypeModel = new MessageTypeModel();
                    messageTypeModel.setCode(typeCode);
                }
                messageTypeModel.setName(messageType.getName());

                // try to load icon
                if (StringUtils.isNullOrEmpty(messageTypeModel.getIcon())) {
                    messageTypeModel.setIcon(getMessageIcon(typeCode));
                }

                messageTypeModel.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Merges server messages into one row per sender for the current user. A sender with no stored
     * row is added only when its badge is above zero. An existing row is always overwritten, so a
     * badge of 0 clears it. For example, sender x with badge 0 and no row is skipped, but if x has
     * a stored row with badge 3, that badge becomes 0.
     */
    public void syncMessages() throws IOException {
        List<MessageModel> messages = getMessages();

        if (messages != null && messages.size() != 0) {
            ActiveAndroid.beginTransaction();
            try {
                for (MessageModel message : messages) {
                    String from = message.getFrom();
                    // Looks up by sender and current user id, the same Owner value that is set on
                    // new rows below.
                    MessageModel messageModel = MessageModel.loadFromDb(from, CurrentUser.getInstance().getId());
                    if (messageModel == null) {
                        if (message.getBadge() > 0) {
                            messageModel = new MessageModel();
                            messageModel.setFrom(from);
                            messageModel.setOwner(CurrentUser.getInstance().getId());
                        } else {
                            continue;
                        }
                    }
                    messageModel.setTime(message.getTime());
                    messageModel.setContent(message.getContent());
                    messageModel.setBadge(message.getBadge());
                    messageModel.setAction(message.getAction());
                    messageModel.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Loads only the Id and MsgBadge columns and adds up the badges. For example, rows with 2, 0
     * and 5 give 7, and no rows give 0.
     */
    public int getTotalBadgeNumber() {
        int totalBadgeNumber = 0;
        // cal local badge number
        List<MessageModel> conversations = new Select("Id", "MsgBadge").from(MessageModel.class)
                .where("Owner=?", CurrentUser.getInstance().getId())
                .execute();
        if (conversations != null) {
            for (MessageModel conversation : conversations) {
                totalBadgeNumber += conversation.getBadge();
            }
        }

        return totalBadgeNumber;
    }

    public List<MessageModel> getAllMessages() {
        List<MessageModel> messages = new Select().from(MessageModel.class)
                .where("Owner=?", CurrentUser.getInstance().getId())
                .execute();

        // mark as locally stored messages
        for (MessageModel message : messages) {
            // Source 1 tells deleteLocalMessage to delete database rows rather than a chat
            // conversation.
            message.setSource(1);
        }

        // Sorts newest first: the comparator compares rhs with lhs by epoch milliseconds, so times
        // 100 and 200 come out as 200, 100.
        Collections.sort(messages, new Comparator<MessageModel>() {
            @Override
            public int compare(MessageModel lhs, MessageModel rhs) {
                return rhs.getTime().getTime() == lhs.getTime().getTime() ? 0 :
                        (rhs.getTime().getTime() > lhs.getTime().getTime() ? 1 : -1);
            }
        });

        return messages;
    }

    private String getMessageDigest(RTMessage message) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION:
                if (message.direct == RTMessage.Direct.RECEIVE) {
                    digest = String.format("[%1$s的位置]", message.getFrom());
                } else {
                    digest = "[我的位置]";
                }
                break;
            case IMAGE:
                digest = "[图片]";
                break;
            case VOICE:
                digest = "[语音]";
                break;
            case VIDEO:
                digest = "[视频]";
                break;
            case TXT:
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    digest = ((TextMessageBody) message.getBody()).getMessage();
                } else {
                    digest = "[语音通话]" + ((TextMessageBody) message.getBody()).getMessage();
                }
                break;
            case FILE:
                digest = "[文件]";
                break;
            default:
                System.err.println("error, unknow type");
                break;
        }

        return digest;
    }

    /**
     * Source 1 deletes every stored row from that sender for the current user. Source 2 passes the
     * sender to the chat manager's deleteConversation. Any other source deletes nothing, including
     * the default 0 of rows loaded straight from the database.
     */
    public void deleteLocalMessage(MessageModel message) {
        if (message == null || StringUtils.isNullOrEmpty(message.getFrom())) {
            return;
        }

        if (message.getSource() == 1) { // delete local message
            new Delete().from(MessageModel.class)
                    .where("MsgFrom=? and Owner=?", message.getFrom(), CurrentUser.getInstance().getId())
                    .execute();
        } else if (message.getSource() == 2) {
            RTChatManager.getInstance().deleteConversation(message.getFrom());
        }
    }

    /**
     * Deletes all rows of both tables for every owner in one transaction, so if it fails partway
     * both tables stay as they were.
     */
    public void clearLocalMessages() {
        ActiveAndroid.beginTransaction();
        try {
            Delete delete = new Delete();
            delete.from(MessageTypeModel.class).execute();
            delete.from(MessageModel.class).execute();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}

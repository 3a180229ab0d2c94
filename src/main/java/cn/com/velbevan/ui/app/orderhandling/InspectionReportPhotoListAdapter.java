/*
 * Fills a list of inspection photo rows from AttachmentModel items. Each row loads its image from
 * the item's getNoteText URL, shows its subject, and restores an upload flag, part state, part
 * name and memo from a JSON string held in getFileBase64Content. Tapping a photo opens
 * AppUtils.showImage over every item, starting at the tapped one. When whethersubmit is false the
 * row is editable, and sendMessage turns every change into a full JSON snapshot of the row, posted
 * to the supplied Handler with what 1. The adapter only reads list, so edits persist only if the
 * Handler's receiver stores them.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ImgBean;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.DateUtils;
import cn.com.velbevan.util.StringUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectionReportPhotoListAdapter extends BaseAdapter {
    private List<AttachmentModel> list;
    private Context ctx;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Handler handler;
    /**
     * Boolean, not boolean: getView unboxes it, so passing null throws NullPointerException on the
     * first bind. It is set only in the constructor, so every row shares one mode.
     */
    private Boolean whethersubmit;

    /**
     * Keeps references to the caller's list and handler, so later changes to list show on the next
     * getView.
     */
    public InspectionReportPhotoListAdapter(Context context, List<AttachmentModel> list,Handler handler,Boolean whethersubmit) {
        this.list = list;
        this.ctx = context;
        this.handler = handler;
        this.whethersubmit = whethersubmit;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's JSON state string, not the AttachmentModel, so callers of getItem see
        // the same text that getView parses.
        return list.get(position).getFileBase64Content();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only for a fresh row. A recycled convertView keeps its holder in the tag, which
        // is why every view below is reset or rewritten on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_report_photoitem, null);
            holder = new ViewHolder();
            holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.tv_photo = (TextView) convertView.findViewById(R.id.tv_photo);
            holder.cb_isupload = (CheckBox)convertView.findViewById(R.id.cb_isupload);
            holder.tv_partstate = (TextView)convertView.findViewById(R.id.tv_partstate);
            holder.tv_partname = (TextView)convertView.findViewById(R.id.tv_partname);
            holder.et_memo = (EditText)convertView.findViewById(R.id.et_memo);

            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();

        // Built on every bind. The launcher icon is the placeholder while loading, for an empty
        // URL and on failure, so a row with no getNoteText shows that icon. Corners get radius 20.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
                .build(); // 创建配置过得
        // getNoteText is used as the image URI; a recycled ImageView is retargeted to this row's
        // URI.
        imageLoader.displayImage(list.get(position).getNoteText(),holder.img_photo,options);

        holder.tv_photo.setText(list.get(position).getSubject());

        // The checkbox is checked unless the JSON says false. Text fields are cleared first so a
        // missing key leaves them empty. Malformed JSON is logged.
        holder.cb_isupload.setOnCheckedChangeListener(null);
        holder.cb_isupload.setChecked(true);
        holder.tv_partstate.setText("");
        holder.tv_partname.setText("");
        holder.et_memo.setText("");
        if (list.get(position).getFileBase64Content() != null){
            JSONObject json = null;
            try {
                json = new JSONObject(list.get(position).getFileBase64Content());
                // getBoolean accepts true/false or the strings "true"/"false". Any other value
                // throws, which jumps to the catch and leaves part state, part name and memo at
                // the empty values set above.
                holder.cb_isupload.setChecked(!json.has("isupload") || json.getBoolean("isupload"));
                if (json.has("partstate")){
                    holder.tv_partstate.setText(json.getString("partstate"));
                }
                if (json.has("partname")){
                    holder.tv_partname.setText(json.getString("partname"));
                }
                if (json.has("memo")){
                    holder.et_memo.setText(json.getString("memo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Builds a viewer entry for every item, not just this one, so the viewer can page through
        // all photos and open at position.
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImgBean> imgs = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AttachmentModel item = list.get(i);
                    ImgBean bean = new ImgBean();
                    bean.setName(item.getSubject());
                    // A URL in getNoteText is used directly. Otherwise, if base64 content is
                    // present, it is decoded and saved to a file whose name joins getName, the
                    // current time and the index i, so files saved in one tap get distinct names.
                    // An item with neither gets no URL set.
                    if (StringUtils.isNullOrEmpty(item.getNoteText())) {
                        if(!StringUtils.isNullOrEmpty(item.getFileBase64Content())){
                            bean.setUrl(BitmapUtils.saveBitmap(ctx, ConvertUtil.base64ToBitmap(item.getFileBase64Content()),(item.getName() + DateUtils.formatUTC(System.currentTimeMillis(), "")+i)));
                        }
                    } else {
                        bean.setUrl(item.getNoteText());
                    }
                    imgs.add(bean);
                }
                AppUtils.showImage(ctx, imgs, position);
            }
        });

        // Editable mode: listeners are attached on each bind and replace those left from the row's
        // previous position.
        if(!whethersubmit){
            // Final copy so the inner listeners can reach this row's views; they read the values
            // when the event fires, not at bind time.
            final ViewHolder finalHolder = holder;
            // Setting the listener after the JSON restore above means restoring the check state
            // does not fire it on first bind. A recycled row's old listener is cleared before that
            // restore.
            holder.cb_isupload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Sends all four current values, not just the checkbox, so each message is a
                    // complete snapshot for position.
                    sendMessage(position,finalHolder.cb_isupload.isChecked(),finalHolder.tv_partstate.getText().toString(),finalHolder.tv_partname.getText().toString(),finalHolder.et_memo.getText().toString());
                }
            });
            holder.tv_partstate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker reports option1 as an index into this list; for example, 2
                    // selects the third entry.
                    final List<String> list_partstate=new ArrayList<>();
                    list_partstate.add("正常");
                    list_partstate.add("观察使用");
                    list_partstate.add("故障");
                    OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(ctx);
                    mOptionsPickerView.setPicker((ArrayList) list_partstate);
                    mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3) {
                            finalHolder.tv_partstate.setText(list_partstate.get(option1));
                            sendMessage(position,finalHolder.cb_isupload.isChecked(),finalHolder.tv_partstate.getText().toString(),finalHolder.tv_partname.getText().toString(),finalHolder.et_memo.getText().toString());
                        }
                    });
                    mOptionsPickerView.show();
                }
            });
            // The three fixed subjects lock the row. The checkbox is disabled in its restored
            // state, the part name becomes the subject and cannot be picked, part state is forced
            // to the first picker value, and a snapshot is posted on every bind, including rebinds
            // from scrolling. getSubject must be non-null here, or equals throws.
            if(list.get(position).getSubject().equals("整机远景") || list.get(position).getSubject().equals("运转时长") || list.get(position).getSubject().equals("整机铭牌")){
                holder.cb_isupload.setEnabled(false);
                // Clears a picker listener that a recycled row may still carry from an editable
                // subject.
                holder.tv_partname.setOnClickListener(null);
                holder.tv_partstate.setText("正常");
                holder.tv_partname.setText(list.get(position).getSubject());
                sendMessage(position,finalHolder.cb_isupload.isChecked(),finalHolder.tv_partstate.getText().toString(),finalHolder.tv_partname.getText().toString(),finalHolder.et_memo.getText().toString());
            }
            else{
                // Re-enabled because a recycled row may have been locked by the branch above.
                holder.cb_isupload.setEnabled(true);
                // For the catch-all subject, the part name keeps its JSON value, or stays empty,
                // so the user picks it. For any other subject it is reset to the subject on every
                // bind, replacing the restored value.
                if(!list.get(position).getSubject().equals("其他")) {
                    holder.tv_partname.setText(list.get(position).getSubject());
                }
                holder.tv_partname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final List<String> list_partname=new ArrayList<>();
                        list_partname.add("工作装置");
                        list_partname.add("动力系统");
                        list_partname.add("液压系统");
                        list_partname.add("电气系统");
                        list_partname.add("上车");
                        list_partname.add("下车");
                        list_partname.add("其他");
                        OptionsPickerView<String> mOptionsPickerView = new OptionsPickerView<>(ctx);
                        mOptionsPickerView.setPicker((ArrayList) list_partname);
                        mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int option1, int option2, int option3) {
                                finalHolder.tv_partname.setText(list_partname.get(option1));
                                sendMessage(position,finalHolder.cb_isupload.isChecked(),finalHolder.tv_partstate.getText().toString(),finalHolder.tv_partname.getText().toString(),finalHolder.et_memo.getText().toString());
                            }
                        });
                        mOptionsPickerView.show();
                    }
                });
            }
            // The memo is reported as it is typed (focused edits only, so the restore above sends
            // nothing). A recycled row's watcher is removed first.
            holder.et_memo.removeTextChangedListener(holder.memoWatcher);
            holder.memoWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (finalHolder.et_memo.hasFocus()) {
                        sendMessage(position,finalHolder.cb_isupload.isChecked(),finalHolder.tv_partstate.getText().toString(),finalHolder.tv_partname.getText().toString(),finalHolder.et_memo.getText().toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            holder.et_memo.addTextChangedListener(holder.memoWatcher);
        }
        else{
            // No row in this mode is given listeners that post messages, and the checkbox and memo
            // are disabled.
            holder.cb_isupload.setEnabled(false);
            holder.et_memo.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Per-row view cache stored in the row's tag. memoWatcher holds the current watcher so the
     * next bind can remove it before adding its own.
     */
    class ViewHolder {
        ImageView img_photo;
        TextView tv_photo;
        CheckBox cb_isupload;
        TextView tv_partstate;
        TextView tv_partname;
        EditText et_memo;
        TextWatcher memoWatcher;
    }

    /**
     * Packs the four values under the same keys that getView reads back, for example
     * {"isupload":true,"partstate":"正常","partname":"上车","memo":""}. The position goes both in arg1
     * and under POSITION in the Bundle, with the JSON under body. handler must be non-null.
     */
    public void sendMessage(int position,Boolean isupload,String partstate,String partname,String memo){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isupload",isupload);
            jsonObject.put("partstate",partstate);
            jsonObject.put("partname",partname);
            jsonObject.put("memo",memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new Message per call; the handler delivers messages on its thread in posting order.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = position;
        Bundle b = new Bundle();
        b.putInt("POSITION", position);
        b.putString("body", jsonObject.toString());
        msg.setData(b);
        handler.sendMessage(msg);
    }
}

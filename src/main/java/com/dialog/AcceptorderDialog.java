/*
 * The caller passes the orders to the constructor and registers a listener; onCreateView adds one
 * check box per order to R.id.acceptorderdialog_list. Each box writes its state straight back into
 * its order's select flag, so the caller's objects change as the user clicks, and confirm collects
 * the flagged orders in list order. Cancel only closes the dialog, and boxes toggled before it
 * stay changed in those objects.
 */
package com.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.WorkOrderListLineModel;

/**
 * Lists the other open orders of the same machine, each with a check box (checked as its select
 * flag says), and on confirm hands the checked ones to the listener.
 */
public class AcceptorderDialog extends DialogFragment {

    public interface AcceptorderDialogListener {
        void onConfirm(List<WorkOrderListLineModel> list);
    }

    /**
     * Held, not copied: the dialog reads and writes the same model objects the caller holds.
     */
    private final List<WorkOrderListLineModel> mList;
    private AcceptorderDialogListener mListener;

    /**
     * Starts with an empty list, so a dialog built this way shows no check boxes and confirm hands
     * on an empty list.
     */
    public AcceptorderDialog() {
        this(new ArrayList<>());
    }

    public AcceptorderDialog(List<WorkOrderListLineModel> list) {
        mList = list;
    }

    public void setAcceptorderDialogListener(AcceptorderDialogListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acceptorderdialog, container, false);
        LinearLayout listLayout = view.findViewById(R.id.acceptorderdialog_list);
        for (WorkOrderListLineModel item : mList) {
            CheckBox checkBox = new CheckBox(requireContext());
            // Label is the order's name and type name, separated by two spaces.
            checkBox.setText(item.getNew_name() + "  " + item.getNew_typename());
            checkBox.setChecked(item.isSelect());
            checkBox.setOnCheckedChangeListener((button, checked) -> item.setSelect(checked));
            listLayout.addView(checkBox);
        }
        view.findViewById(R.id.acceptorderdialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.acceptorderdialog_confirm).setOnClickListener(v -> {
            List<WorkOrderListLineModel> selected = new ArrayList<>();
            for (WorkOrderListLineModel item : mList) {
                if (item.isSelect()) selected.add(item);
            }
            // The dialog closes before the listener runs; with no listener set, the selection is
            // dropped.
            dismiss();
            if (mListener != null) mListener.onConfirm(selected);
        });
        return view;
    }
}

/*
 * Shows device names as rows of a RecyclerView inside a MaterialDialog and forwards a row tap to
 * the MaterialDialogCallback with that row's index. The list passed to the constructor is read
 * directly on every bind and count, so the caller must notify the adapter after changing it.
 */
package com.torvevia.bluetoothpairer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class DeviceViewAdapter extends RecyclerView.Adapter<DeviceViewAdapter.ViewHolder> {

    private List<BtDeviceInfo> devices;
    private MaterialDialog materialDialog;
    private MaterialDialogCallback materialDialogCallback;

    public DeviceViewAdapter(List<BtDeviceInfo> devices, MaterialDialog materialDialog, MaterialDialogCallback materialDialogCallback) {
        this.devices = devices;
        this.materialDialog = materialDialog;
        this.materialDialogCallback = materialDialogCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title.setText(devices.get(position).getName());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is what the callback receives as the index
                // into the device list.
                materialDialogCallback.onItemSelected(materialDialog, position);
            }
        });

        // Everything is re-enabled on each bind since recycled rows may carry state from earlier
        // use.
        holder.radioButton.setEnabled(true);
        holder.title.setEnabled(true);
        holder.linearLayout.setEnabled(true);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        TextView title;
        AppCompatRadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root view of item_layout must be a LinearLayout or this cast fails.
            linearLayout = (LinearLayout)itemView;
            // Both ids must exist in item_layout; otherwise these fields are null and binding
            // fails.
            title = itemView.findViewById(R.id.md_title);
            radioButton = itemView.findViewById(R.id.md_control);
        }
    }

}

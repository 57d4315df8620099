package com.dorratro.gamebox.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.EventCenter;
import com.dorratro.gamebox.domain.GetRedPacketResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * "Red packet received": shows the claim answer that RedPacketFragment posts sticky on EventBus
 * (event code 190) just before it shows this dialog.
 */
public class DialogRedPacket extends DialogFragment {

    /**
     * Event code of a claimed red packet; the event's data is the GetRedPacketResult.
     */
    public static final int RED_PACKET_RECEIVED = 190;

    private TextView message;

    public static DialogRedPacket getInstance() {
        return new DialogRedPacket();
    }

    public void show(FragmentManager manager) {
        show(manager, "DialogRedPacket");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_red_packet, container, false);
        message = (TextView) view.findViewById(R.id.red_packet_message);
        view.findViewById(R.id.red_packet_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The sticky claim answer arrives during register.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(sticky = true)
    public void onEvent(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == RED_PACKET_RECEIVED && eventCenter.getData() instanceof GetRedPacketResult) {
            message.setText(((GetRedPacketResult) eventCenter.getData()).getData());
        }
    }
}

/*
 * Inflates the programme layout and sets its title and body text views to the bold and regular
 * typefaces held by the running MainActivity; no text is assigned in code.
 */
package com.synerex.luminariegaeta.Programma;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.luminariegaeta.MainActivity;
import com.synerex.luminariegaeta.R;

/**
 * Static screen with the programme of the event, taken from string resources.
 */
public class ProgrammaFragment extends Fragment {

    View mainView;
    TextView textTitolo, textProgramma;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.programma_layout, container, false);

        textTitolo = (TextView) mainView.findViewById(R.id.textTitoloProgramma);
        // Both typefaces are read through MainActivity.getInstance(), so this fragment relies on
        // that instance being available whenever its view is built.
        textTitolo.setTypeface(MainActivity.getInstance().getFontBold());
        textProgramma = (TextView) mainView.findViewById(R.id.textProgramma);
        textProgramma.setTypeface(MainActivity.getInstance().getFont());

        return mainView;
    }
}

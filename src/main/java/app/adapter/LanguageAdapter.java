/*
 * Shows each language code as a row, keeps the checked row in selectedPosition and reports a tap
 * to the listener with that row's code. Every tap rebinds all rows, so the radio buttons always
 * mirror selectedPosition.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hidephoto.fingerprint.applock.R;

import java.util.List;
import java.util.Locale;

/**
 * The language codes, each under its own name, with one radio-style choice. The list comes with
 * the current language first, so the first row starts checked.
 */
public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String languageCode);
    }

    public final Context context;
    public final List<String> languages;
    public final OnLanguageSelectedListener listener;
    public int selectedPosition = 0;

    public LanguageAdapter(Context context, List<String> languages, OnLanguageSelectedListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        String code = languages.get(position);
        // The name is shown in the language itself: for "de", getDisplayLanguage with a German
        // locale gives "Deutsch".
        Locale locale = new Locale(code);
        holder.name.setText(locale.getDisplayLanguage(locale));
        holder.check.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time; tapping the checked row reports
            // its code again.
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onLanguageSelected(languages.get(selectedPosition));
        });
    }

    public static final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final RadioButton check;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            // item_language must contain tvLanguage and rbLanguage.
            name = itemView.findViewById(R.id.tvLanguage);
            check = itemView.findViewById(R.id.rbLanguage);
        }
    }
}

/*
 * Shows the language picker and stores the chosen code under LANG_APP in PreferenceStore. onCreate
 * first applies any stored language to the resources through LocaleUtil and then picks the
 * preselected code. On first install that is the device language if it is in the list, otherwise
 * English, and it is saved right away; later runs read the stored code. The list is reordered so
 * the selected code comes first, and LanguageAdapter reports taps through onLanguageSelected. The
 * done button either hands off to MainClickListener or saves the choice and closes.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import app.adapter.LanguageAdapter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.hidephoto.fingerprint.applock.R
import app.core.PreferenceStore
import databinding.LanguageBinding
import helper.ActivityHelper
import java.util.Collections
import java.util.Locale

class LanguageActivity : AppCompatActivity(), LanguageAdapter.OnLanguageSelectedListener {
    lateinit var binding: LanguageBinding
    /**
     * Supported codes, reordered in place in onCreate; the adapter receives this same list object.
     */
    val languages = mutableListOf(
        "en",
        "ar",
        "bn",
        "de",
        "fr",
        "hi",
        "id",
        "it",
        "ko",
        "nl",
        "pl",
        "pt",
        "ru",
        "es",
        "tr",
        "vi"
    )

    var selectedLanguage: String? = null

    object LocaleUtil {
        @JvmStatic
        fun setLocale(lang: String?, res: Resources) {
            // Create a new Locale object
            Log.d("XXXXXX", "setLocale: " + lang)
            val locale: Locale
            // Nothing stored yet keeps the device's language.
            if (lang.isNullOrEmpty()) return
            // Sets both the JVM default locale and the configuration of the given Resources, so
            // later string lookups through res use the new language.
            locale = Locale(lang)
            // Set the default locale to this one
            Locale.setDefault(locale)
            // Get the Resources object's Configuration
            val dm: DisplayMetrics = res.getDisplayMetrics()
            val configuration: Configuration = res.getConfiguration()
            // Apply the locale to the configuration
            configuration.locale = locale
            // Update the Resources object with the new configuration
            res.updateConfiguration(configuration, dm)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val language = PreferenceStore.getInstance().preferences.getString("LANG_APP", "")
        // Runs before the layout is inflated, so the layout's strings load in the stored language.
        LocaleUtil.setLocale(language, resources)


        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.statusBarColor = this.resources.getColor(R.color.bg_card, this.theme)
        binding = LanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If setLocale applied a stored code above, this returns that code rather than the
        // device's language.
        val currentLanguageCode = Locale.getDefault().language

        val isFirst = PreferenceStore.getInstance().preferences.getBoolean(
            "IS_FIRST_INSTALL",
            true
        )



        if (isFirst) {
            for (code in languages) {
                if (code == currentLanguageCode) {
                    selectedLanguage = currentLanguageCode
                    PreferenceStore.getInstance().putString(
                        "LANG_APP",
                        selectedLanguage
                    )
                    break
                }
            }
            if (selectedLanguage == null) {
                selectedLanguage = "en"
                PreferenceStore.getInstance().putString(
                    "LANG_APP",
                    selectedLanguage
                )
            }
        } else {
            selectedLanguage = PreferenceStore.getInstance().preferences.getString(
                "LANG_APP",
                ""
            )
        }

        // The loop rotates the selected code to the front and keeps the others in order: with [en,
        // ar, bn, de] and "de" (index 3), the swaps give [ar, en, bn, de], then [bn, en, ar, de],
        // then [de, en, ar, bn]. A code missing from the list gives index -1, the range 0..-1 is
        // empty, and the list is left unchanged.
        val selectedIndex = languages.indexOf(selectedLanguage)
        for (i in 0..selectedIndex) {
            Collections.swap(languages, 0, i)
        }

        // No password yet (is_lock still true) counts as the first run, so a first run left
        // before the PIN was confirmed goes on to onboarding again.
        if (isFirst || PreferenceStore.getInstance().preferences.getBoolean("is_lock", true)) {
            // First run: apply the language and go on to onboarding
            binding.frDone.setOnClickListener(MainClickListener(this, 0))
        } else {
            // This handler does not call setLocale; the stored code takes effect when setLocale
            // next reads LANG_APP, as this activity's onCreate does.
            binding.frDone.setOnClickListener {
                // Keep the chosen language and close the screen
                PreferenceStore.getInstance().putString("LANG_APP", selectedLanguage)
                finish()
            }
        }
        binding.back.setOnClickListener { onBackPressed() }


        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = LanguageAdapter(this, languages, this)

        ActivityHelper.init(this, 1)
    }

    /**
     * Only keeps the tapped code in memory; the non-first-run done handler is where this activity
     * writes it to LANG_APP.
     */
    override fun onLanguageSelected(languageCode: String?) {
        selectedLanguage = languageCode
    }

}

/*
 * Lets the user switch each message source on or off, toggle the chat head and notifications, and
 * choose the app language. The five source flags are stored together as one colon-separated string
 * of 0 and 1 values, read by loadSettings and fully rewritten by saveSettings whenever a source
 * box changes; the string saved at the end of setup in onCreate lets onBackPressed tell whether
 * anything changed and return to MainActivity. Language names and codes come from two parallel
 * resource arrays matched by index; picking a new name updates the resources, marks the tutorial
 * to show and restarts from TutorialActivity. Checking the chat head box asks for overlay
 * permission, and onActivityResult either starts the chat head service or unchecks the box.
 */
package com.message.unseen.unseen;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.os.ConfigurationCompat;

import c.f.callback.ResultCallback;

import com.message.unseen.unseen.util.AppPrefs;
import com.message.unseen.unseen.util.ToastHelper;
import com.message.unseen.unseen.service.ChatHeadService;
import com.soldavan.ui.screen.BaseActivity;
import com.soldavan.ui.widget.medium.NativeAdsLayout;

import java.util.Locale;

public class SettingActivity extends BaseActivity {


    CheckBox facebookBox, whatsappBox, telegramBox, instagramBox, lineBox, chatHeadBox, notificationBox;

    NativeAdsLayout adsLayout;
    /**
     * Each flag is 1 for on and 0 for off, in the order facebook, whatsapp, telegram, instagram,
     * line, which is the field order of the stored config string.
     */
    int facebookState, whatsappState, telegramState, instagramState, lineState;
    TextView languageText;
    String[] languageNames;
    String[] languageCodes;
    String language;
    PopupMenu languagePopup;

    /**
     * Config string captured once setup in onCreate has finished; onBackPressed compares against
     * it.
     */
    String initialSetting = "";

    private void loadSettings(){
        String stringSetting = AppPrefs.getInstance(this).getConfigPage();
        String []configs = stringSetting.split(":");
        facebookState = Integer.parseInt(configs[0]);
        whatsappState = Integer.parseInt(configs[1]);
        telegramState = Integer.parseInt(configs[2]);
        instagramState = Integer.parseInt(configs[3]);
        lineState = Integer.parseInt(configs[4]);

    }
    /**
     * Returns the position of the current language in languageNames; an unknown name gives 0, so
     * the first language code is used. This only works because languageNames and languageCodes are
     * parallel arrays.
     */
    private int findLanguageIndex(){
        for(int i = 0; i < languageNames.length; i++){
            if(language.equals(languageNames[i])){
                return i;
            }
        }
        return 0;
    }
    /**
     * Checked states are set before any listener is attached, so restoring the saved state neither
     * rewrites the config nor opens the overlay permission screen.
     */
    private void setupCheckboxes(){
        loadSettings();
        facebookBox.setChecked(facebookState == 1);
        whatsappBox.setChecked(whatsappState == 1);
        telegramBox.setChecked(telegramState == 1);
        instagramBox.setChecked(instagramState == 1);
        lineBox.setChecked(lineState == 1);
        chatHeadBox.setChecked(AppPrefs.getInstance(this).getChathead() == 1);
        notificationBox.setChecked(AppPrefs.getInstance(this).getNotification() == 1);
        notificationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.getInstance(SettingActivity.this).setNotification(isChecked ? 1 : 0);
            }
        });
        chatHeadBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.getInstance(SettingActivity.this).setChathead(isChecked ? 1 : 0);
                // Overlay permission is only checked on API 23 and up. The chat head preference is
                // already saved as 1 here; if permission is then refused, onActivityResult
                // unchecks the box, which runs this listener again with false and stores 0.
                // Request code 2084 is matched in onActivityResult.
                if(isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(SettingActivity.this)){
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 2084);
                }
            }
        });
        facebookBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each source box updates its own flag and then rewrites the whole config string,
                // so the other four flags are saved unchanged alongside it.
                facebookState = isChecked ? 1 : 0;
                saveSettings();
            }
        });
        whatsappBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                whatsappState = isChecked ? 1 : 0;
                saveSettings();
            }
        });
        telegramBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                telegramState = isChecked ? 1 : 0;
                saveSettings();
            }
        });
        instagramBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                instagramState = isChecked ? 1 : 0;
                saveSettings();
            }
        });
        lineBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                lineState = isChecked ? 1 : 0;
                saveSettings();
            }
        });

    }
    private void setupActionBar(){
        // Show the Up button in the action bar.
        getSupportActionBar().setTitle(R.string.setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Resolves the language name from the stored preference, else by matching the device language
     * code against languageCodes and taking the name at the same index, else the first name.
     * Example: if the device code equals languageCodes[2], language becomes languageNames[2]. The
     * result is saved back before it is applied.
     */
    private void setupLanguage(){
        languageCodes = getResources().getStringArray(R.array.language_codes);
        languageNames = getResources().getStringArray(R.array.languages);
        language = AppPrefs.getCurrentLanguage(SettingActivity.this);
        if(language.isEmpty()) {
            String deviceLanguage = Locale.getDefault().getLanguage();
            for(int i = 0; i < languageCodes.length; i++){
                if(deviceLanguage.equals(languageCodes[i])){
                    language = languageNames[i];
                    break;
                }
            }
            if(language.isEmpty()){
                language = languageNames[0];
            }

        }
        AppPrefs.setCurrentLanguage(SettingActivity.this, language);
        applyLocale();
        setupLanguageSelector();


    }
    /**
     * The popup lists every name in languageNames order, so a chosen title maps back to its code
     * through findLanguageIndex.
     */
    private void setupLanguageSelector(){
        languageText = findViewById(R.id.choiseLanguage);
        languageText.setText(language);
        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languagePopup.show();

            }
        });
        // The popup is created after the click listener is set, but that listener only runs on a
        // later click, by which time languagePopup is assigned.
        languagePopup = new PopupMenu(this, languageText);
        for(int i = 0; i < languageNames.length; i++){
            languagePopup.getMenu().add(languageNames[i]);
        }
        languagePopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String title = (String)menuItem.getTitle();
                // Picking the language already in use does nothing.
                if(!language.equals(title)) {
                    language = title;
                    AppPrefs.setCurrentLanguage(SettingActivity.this, title);
                    languageText.setText(language);
                    Resources resources = getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    Configuration config = resources.getConfiguration();
                    String lang = languageCodes[findLanguageIndex()];
                    config.setLocale(new Locale(lang));
                    getResources().updateConfiguration(config, displayMetrics);
                    // Setting the tutorial flag to 1 makes TutorialActivity show its pages instead
                    // of forwarding to MainActivity; finishAffinity then closes this activity and
                    // the ones below it in the task so every screen is rebuilt under the new
                    // locale.
                    AppPrefs.getInstance(SettingActivity.this).setShowTut(1);
                    Intent recreateIntent = new Intent(SettingActivity.this, TutorialActivity.class);
                    startActivity(recreateIntent);
                    finishAffinity();
                }
                return true;
            }
        });
    }
    /**
     * Compares the configuration's first locale, as a string, with the selected code and recreates
     * the activity only when they differ. Example: a locale printed as "en_US" against the code
     * "en" differs, so recreate runs.
     */
    private void applyLocale(){
        Configuration config = getResources().getConfiguration();

        String current = ConfigurationCompat.getLocales(getResources()
                .getConfiguration()).get(0).toString();
        String lang = languageCodes[findLanguageIndex()];
        config.setLocale(new Locale(lang));
        getResources().updateConfiguration(config, null);
        if(!current.equals(lang)){
            recreate();
        }



    }
    /**
     * Writes the flags in the same order loadSettings reads them, separated by colons.
     */
    private void saveSettings(){
        String stringSettings = facebookState + ":" + whatsappState
                + ":" + telegramState + ":" + instagramState + ":" + lineState;
        AppPrefs.getInstance(this).setConfigPage(stringSettings);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        facebookBox = findViewById(R.id.checkBoxfb);
        whatsappBox = findViewById(R.id.checkBoxwa);
        telegramBox = findViewById(R.id.checkBoxtele);
        instagramBox = findViewById(R.id.checkBoxinstra);
        lineBox = findViewById(R.id.checkBoxline);
        chatHeadBox = findViewById(R.id.checkBoxchathead);
        notificationBox = findViewById(R.id.checkBoxnotification);
        setupActionBar();
        setupCheckboxes();
        // setupLanguage may recreate the activity through applyLocale.
        setupLanguage();
        initialSetting = AppPrefs.getInstance(this).getConfigPage();
        adsLayout = findViewById(R.id.myNativeAdsLayout);
        // The ad area is hidden when loading fails and shown when it succeeds; loading itself is
        // started in onResume.
        adsLayout.setOnLoadedResponse(new ResultCallback() {
            @Override
            public void onFailed() {
                adsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                adsLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The Up button goes through onBackPressed so the unsaved-change check also applies to
            // it.
            case android.R.id.home:
                SettingActivity.this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void OnclickAccessibility(View view){
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
    public void OnclickGame(View view){
        Intent gamesView = new Intent(this, AllGameActivity.class);
        startActivity(gamesView);
    }
    @Override
    public void onBackPressed() {
        String currentSetting = AppPrefs.getInstance(this).getConfigPage();
        // Unchanged source flags mean an ordinary back. Otherwise MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing MainActivity in the task are
        // cleared and it picks up the new flags.
        if(initialSetting.equals(currentSetting)){
            super.onBackPressed();
        }
        else {
            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsLayout.loadAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A refused permission unchecks the box, which triggers the chat head listener and stores
        // 0 for the preference.
        if(requestCode == 2084){
            // The overlay settings screen gives no result code, so the permission itself is read.
            if(Settings.canDrawOverlays(this)){
                Intent chatHeadService = new Intent(this, ChatHeadService.class);
                startService(chatHeadService);
            }
            else{
                ToastHelper.getInstance(this).showMessage(getString(R.string.not_gain_chat_head));
                chatHeadBox.setChecked(false);
            }
        }
        else{
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}

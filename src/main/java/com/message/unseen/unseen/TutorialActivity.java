/*
 * Applies the saved or device language, then either forwards straight to MainActivity when the
 * tutorial flag is 0 or shows a three-page tutorial. Each page controller is given this activity,
 * and step records which page is showing as showPage2 and showPage3 move forward. On step 3 every
 * onResume checks notification-listener access; once it is granted the tutorial flag is cleared
 * and MainActivity opens, so returning from the settings screen completes the tutorial.
 */
package com.message.unseen.unseen;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.message.unseen.unseen.tutorial.TutorialPageOne;
import com.message.unseen.unseen.tutorial.TutorialPageThree;
import com.message.unseen.unseen.tutorial.TutorialPageTwo;
import com.message.unseen.unseen.util.AppPrefs;
import com.soldavan.ui.screen.BaseActivity;

import java.util.Locale;

public class TutorialActivity extends BaseActivity {
    RelativeLayout tutorialPage1;
    RelativeLayout tutorialPage2;
    RelativeLayout tutorialPage3;
    TutorialPageOne page1Controller;
    TutorialPageTwo page2Controller;
    TutorialPageThree page3Controller;
    /**
     * 1, 2 or 3 for the page showing; 0 when the activity forwarded to MainActivity without
     * showing pages.
     */
    int step;
    String[] languageNames;
    String[] languageCodes;
    String language;

    private int findLanguageIndex(){
        for(int i = 0; i < languageNames.length; i++){
            if(language.equals(languageNames[i])){
                return i;
            }
        }
        return 0;
    }
    /**
     * Resolves the language name from the stored preference, else from the device language code
     * matched in languageCodes, else the first name. It runs before setContentView so the layout
     * is inflated with the chosen locale.
     */
    private void setupLanguage(){
        languageCodes = getResources().getStringArray(R.array.language_codes);
        languageNames = getResources().getStringArray(R.array.languages);
        language = AppPrefs.getCurrentLanguage(TutorialActivity.this);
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
        AppPrefs.setCurrentLanguage(TutorialActivity.this, language);
        applyLocale();


    }
    private void initPages(){
        tutorialPage1 = findViewById(R.id.tutorial1);
        tutorialPage2 = findViewById(R.id.tutorial2);
        tutorialPage3 = findViewById(R.id.tutorial3);
        page1Controller = new TutorialPageOne(tutorialPage1, this);
        page2Controller = new TutorialPageTwo(tutorialPage2,this);
        page3Controller = new TutorialPageThree(tutorialPage3, this);
        page1Controller.animateIn();
    }
    private boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Sets the locale for the code at the language's index without recreating the activity, which
     * works because onCreate calls it before any layout is inflated.
     */
    private void applyLocale(){
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        String lang = languageCodes[findLanguageIndex()];
        config.setLocale(new Locale(lang));
        getResources().updateConfiguration(config, displayMetrics);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLanguage();
        setContentView(R.layout.activity_tutorial);
        // A flag of 0 means the tutorial is done; SettingActivity sets it back to 1 after a
        // language change.
        if(AppPrefs.getInstance(this).getShowTut() == 0) {
            Intent mainView = new Intent(TutorialActivity.this, MainActivity.class);
            startActivity(mainView);
            finish();
        }
        else{
            step = 1;
            initPages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the last page waits on the access check, since it is the page that sends the user
        // to the listener settings.
        if(step == 3){
            if(isNotificationListenerEnabled()){
                AppPrefs.getInstance(this).setShowTut(0);
                Intent mainView = new Intent(TutorialActivity.this, MainActivity.class);
                startActivity(mainView);
                finish();

            }
        }
    }


    public void showPage2(){
        page1Controller.setVisibility(View.GONE);
        page2Controller.setVisibility(View.VISIBLE);
        page2Controller.animateIn();
        step = 2;
    }
    public void showPage3(){
        page2Controller.setVisibility(View.GONE);
        page3Controller.setVisibility(View.VISIBLE);
        page3Controller.animateIn();
        step = 3;
    }
    /**
     * Only opens the settings screen; onResume performs the access check when the user comes back.
     */
    public void openNotificationSettings(){
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

}

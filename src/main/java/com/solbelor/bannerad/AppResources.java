package com.solbelor.bannerad;

import com.solbelor.appleshooter.R;

/**
 * The app's resource ids under the names the library reads.
 */
public final class AppResources
{
    public static final class string
    {
        public static final int exit_title = R.string.exit_title;
        public static final int exit_ok = R.string.exit_ok;
        public static final int exit_cancel = R.string.exit_cancel;
        public static final int sign_up_success_title = R.string.sign_up_success_title;
        public static final int sign_up_success_message = R.string.sign_up_success_message;
        public static final int ok = R.string.ok;
        public static final int sign_up_failed = R.string.sign_up_failed;
        public static final int sign_up_title = R.string.sign_up_title;
        public static final int invalid_email_title = R.string.invalid_email_title;
        public static final int invalid_email_message = R.string.invalid_email_message;
        public static final int progress_title = R.string.progress_title;
        public static final int progress_message = R.string.progress_message;
        public static final int privacy_close = R.string.privacy_close;
    }

    public static final class layout
    {
        public static final int slide_ad = R.layout.slide_ad;
        public static final int sign_up = R.layout.sign_up;
    }

    public static final class id
    {
        public static final int icon = R.id.icon;
        public static final int title = R.id.title;
        public static final int desc = R.id.desc;
        public static final int button = R.id.button;
        public static final int message = R.id.message;
        public static final int first_name = R.id.first_name;
        public static final int last_name = R.id.last_name;
        public static final int email = R.id.email;
        public static final int cancel = R.id.cancel;
        public static final int submit = R.id.submit;
        public static final int privacy = R.id.privacy;
    }

    public static final class Layout
    {
        public static final int firstPage = R.layout.first_page;
    }

    public static final class Id
    {
        public static final int adButton = R.id.adButton;
        public static final int nextButton = R.id.nextButton;
        public static final int adImage = R.id.adImage;
        public static final int facebookButton = R.id.facebookButton;
        public static final int twitterButton = R.id.twitterButton;
    }

    public static final class Drawable
    {
        public static final int delayedBackground = R.drawable.delayed_background;
    }
}

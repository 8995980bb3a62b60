package com.solbelor.bannerad.firstpage;

import com.solbelor.bannerad.AppResources;

final class DelayedRunnable implements Runnable
{
    final BannerFirstPage page;

    DelayedRunnable(BannerFirstPage page)
    {
        this.page = page;
    }

    @Override
    public final void run()
    {
        page.adImage.setBackgroundResource(AppResources.Drawable.delayedBackground);
        page.delayHandler.postDelayed(page.autoCloseTask, 1000);
    }
}

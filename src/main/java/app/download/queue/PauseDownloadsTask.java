/*
 * Task that logs each Download in a list and reports it to the presenter as paused. Elements are
 * handled in list order, and an empty list does nothing.
 */
package app.download.queue;

import java.util.Iterator;
import java.util.List;

import model.Download;

final class PauseDownloadsTask implements Runnable {
   final DownloadController.PauseAction action;
   final List downloads;

    PauseDownloadsTask(DownloadController.PauseAction action, List downloads) {
      this.action = action;
      this.downloads = downloads;
   }

   @Override
   public final void run() {
      Iterator iterator = this.downloads.iterator();

      while(iterator.hasNext()) {
         Download it = (Download)iterator.next();
         DownloadController.getLOG(this.action.controller).d("Paused download " + it);
         DownloadController.getDownloadManager(this.action.controller).getPresenter().onPaused(it);
      }

   }
}

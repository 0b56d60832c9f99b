// Stand-in for the Secure Kiosk companion app's KioskService (that app is another program, not
// rebuilt): the bound service the agent talks to through app.service.ServiceInterface. It keeps the
// configuration it is sent (whole or in parts), reports whether kiosk mode is active (configured)
// and running (launched), starts and quits it on request, and names the installed apps of each
// native category from the package manager. It shows no kiosk screen.
package com.midevan.securekiosk.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import app.service.ServiceInterface;

import java.util.LinkedHashSet;
import java.util.Set;

public class KioskService extends Service {
    private static final String SUCCESS = "<result>Success</result>";

    private String configuration = "";
    private final StringBuilder parts = new StringBuilder();
    private boolean active;
    private boolean running;
    private boolean visible;

    private static String error(String text) {
        return "<result>Error</result><textResult><![CDATA[" + text + "]]></textResult>";
    }

    private synchronized String configure(String xml) {
        if (xml == null || !xml.contains("<secureKioskConfiguration>")) {
            return error("Not a Secure Kiosk configuration");
        }
        configuration = xml;
        active = true;
        return SUCCESS;
    }

    private synchronized String launch() {
        if (!active) {
            return null;
        }
        running = true;
        return SUCCESS;
    }

    private String packages(Intent intent) {
        Set<String> names = new LinkedHashSet<>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
            names.add(info.activityInfo.packageName);
        }
        return String.join("|", names);
    }

    private final ServiceInterface.ServiceStub binder = new ServiceInterface.ServiceStub() {
        @Override
        public String activateKioskMode() {
            // This call's callers look for the capitalised element.
            return launch() == null ? "<Result>Error</Result>" : "<Result>Success</Result>";
        }

        @Override
        public void activateVisibility() {
            visible = true;
        }

        @Override
        public String deactivateKioskMode() {
            synchronized (KioskService.this) {
                if (!active) {
                    return error("Kiosk mode is not active");
                }
                active = false;
                running = false;
                return SUCCESS;
            }
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public String getCurrentConfiguration() {
            return configuration;
        }

        @Override
        public String sendConfiguration(String xml) {
            return configure(xml);
        }

        @Override
        public String sendConfigurationPart(String part, boolean last) {
            synchronized (KioskService.this) {
                parts.append(part);
                if (!last) {
                    return "";
                }
                String xml = parts.toString();
                parts.setLength(0);
                return configure(xml);
            }
        }

        @Override
        public String startKiosk() {
            String result = launch();
            return result == null ? error("No configuration") : result;
        }

        @Override
        public String getPhonePackagesNames() {
            return packages(new Intent(Intent.ACTION_DIAL));
        }

        @Override
        public String getContactPackagesNames() {
            return packages(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
        }

        @Override
        public String getInternetPackagesNames() {
            return packages(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
        }

        @Override
        public String getCameraPackagesNames() {
            return packages(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }

        @Override
        public String getEmailPackagesNames() {
            return packages(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        }

        @Override
        public String getSmsPackagesNames() {
            return packages(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

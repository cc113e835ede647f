/*
 * Fetches the app's remote content over HTTPS off the main thread and hands the outcome back to
 * the UI through a Handler. Each nested AsyncTask builds a URL from string resources and issues a
 * GET. It checks for HTTP 200, parses the JSON body with Gson and, on success, stores the result
 * in a field of config, where other screens can read it afterwards. Only the outcome travels in
 * the Message: a Boolean under "esito", or an Integer under "cuori" for the heart-count task.
 * Three tasks also send the app version in an x-gaeta-version header.
 */
package com.synerex.luminariegaeta;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerex.luminariegaeta.model.LuminariePadre;
import com.synerex.luminariegaeta.model.MonumentoPadre;
import com.synerex.luminariegaeta.model.NegoziPadre;
import com.synerex.luminariegaeta.model.objContatti;
import com.synerex.luminariegaeta.model.objCuore;
import com.synerex.luminariegaeta.model.objInfoUtili;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds no state of its own and only groups the tasks; they are inner classes, so each is created
 * through a REST instance, as in new REST().new LuminarieAsync(context, handler).execute().
 */
public class REST {

    /**
     * Downloads the illuminations list into config.luminarie and reports true after a 200 reply,
     * except when the parsed list is missing or empty.
     */
    public class LuminarieAsync extends AsyncTask<Void, Void, Boolean> {

        /**
         * Receives the result message on the thread it is bound to; onPostExecute posts to it
         * unconditionally, so it must be set.
         */
        Handler handler;
        /**
         * Read only to resolve the URL string resources.
         */
        Context context;

        public LuminarieAsync(Context contesto, Handler gestore) {
            context = contesto;
            handler = gestore;


        }

        @Override
        protected void onPreExecute() {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected void onProgressUpdate(Void[] values) {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected Boolean doInBackground(Void... params) {

            HttpsURLConnection urlConnection = null;

            try {

                // The endpoint is base_url followed by url_luninarie, both from resources, so
                // changing the server means editing strings rather than this code.
                String links = (context.getResources().getString(R.string.base_url) +
                        context.getResources().getString(R.string.url_luninarie));
                URL url = new URL(links);

                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod(config.GET);
                urlConnection.setRequestProperty("x-gaeta-version", Utility.getVersionApp());
                // getResponseCode performs the request; any status but 200, such as 204 or 404,
                // ends the task with false before the body is read.
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();

                System.out.println("msg_response: " + msg_response);

                if (status != HttpsURLConnection.HTTP_OK) {
                    return false;
                }

                // InputStreamReader decodes the buffered body with the default charset, which on
                // Android is UTF-8.
                InputStream response = new BufferedInputStream(urlConnection.getInputStream());
                Reader reader = new InputStreamReader(response);
                Gson gson = new Gson();

                if (reader == null) {
                    return false;
                }

                // Gson maps the JSON object onto LuminariePadre; malformed JSON throws a runtime
                // exception that the generic catch below turns into false.
                LuminariePadre luminariePadre = gson.fromJson(reader, LuminariePadre.class);
                reader.close();

                // When the parse yields null, which Gson does for an empty body, this block is
                // skipped and the task still returns true with config.luminarie left as it was.
                if (luminariePadre != null){
                    // A missing or empty list counts as failure and keeps the previous
                    // config.luminarie, so this task never stores an empty list.
                    if (luminariePadre.getLuminarie() == null || luminariePadre.getLuminarie().size() <= 0){
                        return false;
                    }
                    else{
                        config.luminarie = luminariePadre.getLuminarie();
                    }
                }



            } catch (MalformedURLException e) {
                // A bad URL, a network error and a parse error all end the same way: disconnect
                // and report false.
                urlConnection.disconnect();
                return false;

            } catch (IOException e) {
                urlConnection.disconnect();
                return false;

            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }
            // Reached when the status was 200 and either a non-empty list was stored or the parse
            // gave null.
            return true;
        }


        /**
         * Runs on the UI thread once doInBackground returns and forwards its Boolean to the
         * handler.
         */
        @Override
        protected void onPostExecute(Boolean esito) {

            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            // The receiving handler must read the key "esito"; Boolean is Serializable, so it fits
            // in the Bundle.
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);

        }

        /**
         * A cancelled task gets this callback instead of onPostExecute, so the handler receives no
         * message in that case.
         */
        @Override
        protected void onCancelled() {
            /** In questo caso non viene utilizzato */
        }

    }

    /**
     * Same flow as LuminarieAsync for the shop list: url_negozi under base_url, stored in
     * config.negozi.
     */
    public class NegoziAsync extends AsyncTask<Void, Void, Boolean> {

        Handler handler;
        Context context;

        public NegoziAsync(Context contesto, Handler gestore) {
            context = contesto;
            handler = gestore;


        }

        @Override
        protected void onPreExecute() {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected void onProgressUpdate(Void[] values) {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected Boolean doInBackground(Void... params) {

            HttpsURLConnection urlConnection = null;

            try {

                String links = (context.getResources().getString(R.string.base_url) +
                        context.getResources().getString(R.string.url_negozi));
                URL url = new URL(links);

                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod(config.GET);
                urlConnection.setRequestProperty("x-gaeta-version", Utility.getVersionApp());
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();

                System.out.println("msg_response: " + msg_response);

                if (status != HttpsURLConnection.HTTP_OK) {
                    return false;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());
                Reader reader = new InputStreamReader(response);
                Gson gson = new Gson();

                if (reader == null) {
                    return false;
                }

                NegoziPadre negoziPadre = gson.fromJson(reader, NegoziPadre.class);
                reader.close();

                if (negoziPadre != null){
                    // As with the illuminations, an empty or missing list gives false and keeps
                    // the earlier config.negozi.
                    if (negoziPadre.getNegozi() == null || negoziPadre.getNegozi().size() <= 0) {
                        return false;
                    }
                    else{
                        config.negozi = negoziPadre.getNegozi();
                    }
                }



            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;

            } catch (IOException e) {
                urlConnection.disconnect();
                return false;

            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean esito) {

            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);

        }

        @Override
        protected void onCancelled() {
            /** In questo caso non viene utilizzato */
        }

    }

    /**
     * Same flow for monuments, using url_monumenti and filling config.monumenti from
     * getMonumento().
     */
    public class MonumentiAsync extends AsyncTask<Void, Void, Boolean> {

        Handler handler;
        Context context;

        public MonumentiAsync(Context contesto, Handler gestore) {
            context = contesto;
            handler = gestore;


        }

        @Override
        protected void onPreExecute() {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected void onProgressUpdate(Void[] values) {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected Boolean doInBackground(Void... params) {

            HttpsURLConnection urlConnection = null;

            try {

                String links = (context.getResources().getString(R.string.base_url) +
                        context.getResources().getString(R.string.url_monumenti));
                URL url = new URL(links);

                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod(config.GET);
                urlConnection.setRequestProperty("x-gaeta-version", Utility.getVersionApp());
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();

                System.out.println("msg_response: " + msg_response);

                if (status != HttpsURLConnection.HTTP_OK) {
                    return false;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());
                Reader reader = new InputStreamReader(response);
                Gson gson = new Gson();

                if (reader == null) {
                    return false;
                }

                MonumentoPadre monumentoPadre = gson.fromJson(reader, MonumentoPadre.class);
                reader.close();

                if (monumentoPadre != null){

                    // A missing or empty monument list gives false and leaves config.monumenti
                    // unchanged.
                    if(monumentoPadre.getMonumento() == null || monumentoPadre.getMonumento().size() <= 0) {
                        return false;
                    }
                    else{
                        config.monumenti = monumentoPadre.getMonumento();

                    }
                }



            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;

            } catch (IOException e) {
                urlConnection.disconnect();
                return false;

            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean esito) {

            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);

        }

        @Override
        protected void onCancelled() {
            /** In questo caso non viene utilizzato */
        }

    }

    /**
     * Fetches a single objContatti object rather than a list, so success needs only a non-null
     * parse result; its content is not checked.
     */
    public class ContattiAsync extends AsyncTask<Void, Void, Boolean> {

        Handler handler;
        Context context;

        public ContattiAsync(Context contesto, Handler gestore) {
            context = contesto;
            handler = gestore;


        }

        @Override
        protected void onPreExecute() {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected void onProgressUpdate(Void[] values) {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected Boolean doInBackground(Void... params) {

            HttpsURLConnection urlConnection = null;

            try {

                String links = (context.getResources().getString(R.string.base_url) +
                        context.getResources().getString(R.string.url_contatti));
                URL url = new URL(links);
                urlConnection = (HttpsURLConnection) url.openConnection();
                // Unlike the three list tasks, this request carries no x-gaeta-version header.
                urlConnection.setRequestMethod(config.GET);
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();

                System.out.println("msg_response: " + msg_response);

                if (status != HttpsURLConnection.HTTP_OK) {

                    return false;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());
                Reader reader = new InputStreamReader(response);
                Gson gson = new Gson();

                if (reader == null) {
                    return false;
                }


                objContatti contatti = gson.fromJson(reader, objContatti.class);
                reader.close();


                // Here a null parse, such as from an empty body, is a failure, unlike the list
                // tasks where it still returns true.
                if (contatti != null){
                    config.contatti = contatti;
                }
                else{return false;}



            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;

            } catch (IOException e) {
                urlConnection.disconnect();
                return false;

            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean esito) {

            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);

        }

        @Override
        protected void onCancelled() {
            /** In questo caso non viene utilizzato */
        }

    }

    /**
     * Sends a heart action for one illumination and returns the heart count from the reply as an
     * Integer, with -1 standing for any failure.
     */
    public class CuoreLuminariaAsync extends AsyncTask<Void, Void, Integer> {

        Handler handler;
        Context context;
        /**
         * Sent as the op query parameter and compared with config.count_luminaria to tell a count
         * read from other actions.
         */
        String azione;
        /**
         * Sent as the id query parameter, inserted into the URL as given.
         */
        String ID_luminaria;

        public CuoreLuminariaAsync(Context contesto, Handler gestore, String  azione, String ID_luminaria) {
            context = contesto;
            handler = gestore;
            this.azione = azione;
            this.ID_luminaria = ID_luminaria;
        }

        @Override
        protected void onPreExecute() {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected void onProgressUpdate(Void[] values) {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected Integer doInBackground(Void... params) {

            HttpsURLConnection urlConnection = null;
            // Starts at -1 so that any path that does not set a count reports failure.
            int responseVal = -1;
            try {

                // The path is built in code rather than from resources: base_url_base plus
                // /ws.php, so azione A with id 7 gives the query ?op=A&id=7.
                String links = (context.getResources().getString(R.string.base_url_base) +
                        "/ws.php?op=" + azione + "&id=" + ID_luminaria);
                URL url = new URL(links);

                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod(config.GET);
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();


                System.out.println("msg_response: " + msg_response);

                if (status != HttpsURLConnection.HTTP_OK) {
                    return  -1;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());
                Reader reader = new InputStreamReader(response);
                Gson gson = new Gson();

                if (reader != null) {

                    objCuore responseCuori = gson.fromJson(reader, objCuore.class);
                    reader.close();

                    // Any status other than 0 in the reply yields -1, whatever count it holds.
                    if (responseCuori.getStatus() != 0) {
                        responseVal = -1;
                    } else {
                        // Other actions pass the count through unchecked; a count read keeps -1
                        // when the count is negative, so cuori 5 gives 5 and cuori -3 gives -1.
                        if (!azione.equals(config.count_luminaria)) {
                            responseVal = responseCuori.getCuori();
                        } else {
                            if (responseCuori.getCuori() >= 0) {
                                responseVal = responseCuori.getCuori();
                            }
                        }
                    }
                }

                else{responseVal = -1;}



            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return -1;
            } catch (IOException e) {
                urlConnection.disconnect();
                return -1;

            } catch (Exception e) {
                urlConnection.disconnect();
                return -1;
            }
            return responseVal;
        }


        @Override
        protected void onPostExecute(Integer val) {

            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            // The count travels under "cuori" as an Integer, so the handler for this task reads a
            // different key than the Boolean tasks.
            b.putSerializable("cuori", val);
            msgObj.setData(b);
            handler.sendMessage(msgObj);

        }

        @Override
        protected void onCancelled() {
            /** In questo caso non viene utilizzato */
        }

    }

    /**
     * Downloads the objInfoUtili entries, a bare JSON array, into config.info_utili.
     */
    public class InfoUtiliAsync extends AsyncTask<Void, Void, Boolean> {

        Handler handler;
        Context context;

        public InfoUtiliAsync(Context contesto, Handler gestore) {
            context = contesto;
            handler = gestore;


        }

        @Override
        protected void onPreExecute() {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected void onProgressUpdate(Void[] values) {
            /** In questo caso non viene utilizzato */
        }


        @Override
        protected Boolean doInBackground(Void... params) {

            HttpsURLConnection urlConnection = null;

            try {

                // This endpoint sits under base_url_base, not base_url as for the first three
                // lists.
                String links = (context.getResources().getString(R.string.base_url_base) +
                        context.getResources().getString(R.string.url_info_utili));
                URL url = new URL(links);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod(config.GET);
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();

                System.out.println("msg_response: " + msg_response);

                if (status != HttpsURLConnection.HTTP_OK) {

                    return false;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());
                Reader reader = new InputStreamReader(response);
                Gson gson = new Gson();

                if (reader == null) {
                    return false;
                }

                // The body is a top-level array, so a TypeToken carries the generic
                // ArrayList<objInfoUtili> type, which a plain class literal cannot express.
                ArrayList<objInfoUtili> info_utili = gson.fromJson(reader, new TypeToken<ArrayList<objInfoUtili>>(){}.getType());
                reader.close();

                // A null or empty array leaves config.info_utili unchanged but still reports true;
                // only a non-200 reply or an exception gives false.
                if (info_utili != null && info_utili.size()>0){
                    config.info_utili = info_utili;
                }



            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;

            } catch (IOException e) {
                urlConnection.disconnect();
                return false;

            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean esito) {

            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);

        }

        @Override
        protected void onCancelled() {
            /** In questo caso non viene utilizzato */
        }

    }



}

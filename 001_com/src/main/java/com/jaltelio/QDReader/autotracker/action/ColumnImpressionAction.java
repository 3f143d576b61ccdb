/*
 * Turns one batch of column items into one impression event per position. The constructor copies
 * the caller's list and empties the original. run then gets the event's config and a map from
 * field name to value list through TrackerConfigManager. postColumnImpressions pads missing
 * fields, zips the sixteen lists into one AutoTrackerItem per position and sends the batch through
 * addAllAndReport. Every method brackets its body with AppMethodBeat.i/o using one number, and
 * each early return calls o before leaving.
 */
package com.jaltelio.QDReader.autotracker.action;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.ImpressionConfigItem;
import com.jaltelio.QDReader.autotracker.TrackerConfigManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColumnImpressionAction extends AutoTrackerAction {

    /**
     * Key passed to TrackerConfigManager; the part before its first underscore becomes the page
     * name of every item.
     */
    private String eventName;
    /**
     * Shallow copy owned by this action; it is handed to buildColumnEvent and its size sets the
     * padding length.
     */
    private ArrayList<Object> items;

    @SuppressLint("CheckResult")
    public ColumnImpressionAction(String eventName, ArrayList<Object> items) {
        AppMethodBeat.i(42583);
        this.eventName = eventName;
        // The clone is taken before clear(), so this action keeps the entries while the caller's
        // list is left empty.
        this.items = (ArrayList<Object>) items.clone();
        items.clear();
        AppMethodBeat.o(42583);
    }

    /**
     * Both arguments must be non-null because the constructor clones and clears items.
     */
    public static ColumnImpressionAction create(@NonNull String eventName, @NonNull ArrayList<Object> items) {
        AppMethodBeat.i(42580);
        ColumnImpressionAction action = new ColumnImpressionAction(eventName, items);
        AppMethodBeat.o(42580);
        return action;
    }

    @Override
    public void run() {
        AppMethodBeat.i(42584);
        // Nothing is reported for an empty event name, a null copy, or when the config manager
        // returns no pair or no config item.
        if (TextUtils.isEmpty(eventName)) {
            AppMethodBeat.o(42584);
            return;
        }
        if (items == null) {
            AppMethodBeat.o(42584);
            return;
        }
        Logger.d("AutoTracker", "column impression -> " + eventName);

        // pair.first is cast to the impression config and pair.second to the field-to-list map,
        // with no type checks.
        Pair pair =
            TrackerConfigManager.getInstance().buildColumnEvent(eventName, items);
        if (pair == null) {
            AppMethodBeat.o(42584);
            return;
        }
        ImpressionConfigItem impressionConfigItem = (ImpressionConfigItem) pair.first;
        if (impressionConfigItem == null) {
            AppMethodBeat.o(42584);
            return;
        }
        // items.size() is the padding length for fields that the map lacks or leaves empty.
        postColumnImpressions(impressionConfigItem, eventName, (Map) pair.second, items.size());
        AppMethodBeat.o(42584);
    }

    /**
     * Appends size empty strings, so a missing field yields one blank value per item; size 0
     * appends nothing.
     */
    private void fillWithEmpty(List<Object> list,int  size){
        AppMethodBeat.i(42596);
        for(int i =0 ;i<size;i++){
            list.add("");
        }
        AppMethodBeat.o(42596);

    }

    @SuppressLint("CheckResult")
    private void postColumnImpressions(final ImpressionConfigItem impressionConfigItem, @Nullable final String eventKey, @Nullable Map<String,List<Object>> values,final  int size) {
        AppMethodBeat.i(42592);
        try {

            if(values==null) {
                AppMethodBeat.o(42592);
                return;
            }
            // Filled synchronously by the zip subscriber below and reported once in its completion
            // callback.
            final List<AutoTrackerItem> postList = new ArrayList<>();

            // Every field below follows one rule. If the key exists, the map's list is taken and
            // padded with size empty strings only when it is empty; a missing key gets a new
            // padded list. E.g. size 3 and no "algid" key gives ["", "", ""], while a non-empty
            // list keeps its own length.
            List<Object> dids = new ArrayList<>();
            if(values.containsKey("did")){
                dids = values.get("did");
                if(dids.size()==0){
                    fillWithEmpty(dids,size);
                }
            }else{
                fillWithEmpty(dids,size);
            }


            List<Object> dts = new ArrayList<>();
            if(values.containsKey("dt")){
                dts = values.get("dt");
                if(dts.size()==0){
                    fillWithEmpty(dts,size);
                }
            }else{
                fillWithEmpty(dts,size);
            }

            List<Object> cols = new ArrayList<>();
            if(values.containsKey("col")){
                cols = values.get("col");
                if(cols.size()==0){
                    fillWithEmpty(cols,size);
                }

            }else{
                fillWithEmpty(cols,size);
            }

            List<Object> poss = new ArrayList<>();
            if(values.containsKey("pos")){
                poss = values.get("pos");
                if(poss.size()==0){
                    fillWithEmpty(poss,size);
                }

            }else{
                fillWithEmpty(poss,size);
            }
            List<Object> pdids = new ArrayList<>();
            if(values.containsKey("pdid")){
                pdids = values.get("pdid");
                if(pdids.size()==0){
                    fillWithEmpty(pdids,size);
                }
            }else{
                fillWithEmpty(pdids,size);
            }

            List<Object> algids = new ArrayList<>();
            if(values.containsKey("algid")){
                algids = values.get("algid");
                if(algids.size()==0){
                    fillWithEmpty(algids,size);
                }
            }else{
                fillWithEmpty(algids,size);
            }

            List<Object> keywords = new ArrayList<>();
            if(values.containsKey("keyword")){
                keywords = values.get("keyword");
                if(keywords.size()==0){
                    fillWithEmpty(keywords,size);
                }
            }else{
                fillWithEmpty(keywords,size);
            }
            List<Object> spdids = new ArrayList<>();
            if(values.containsKey("spdid")){
                spdids = values.get("spdid");
                if(spdids.size()==0){
                    fillWithEmpty(spdids,size);
                }
            }else{
                fillWithEmpty(spdids,size);
            }

            List<Object> spdts = new ArrayList<>();
            if(values.containsKey("spdt")){
                spdts = values.get("spdt");
                if(spdts.size()==0){
                    fillWithEmpty(spdts,size);
                }
            }else{
                fillWithEmpty(spdts,size);
            }

            List<Object> ex1s = new ArrayList<>();
            if(values.containsKey("ex1")){
                ex1s = values.get("ex1");
                if(ex1s.size()==0){
                    fillWithEmpty(ex1s,size);
                }
            }else{
                fillWithEmpty(ex1s,size);
            }
            List<Object> ex2s = new ArrayList<>();
            if(values.containsKey("ex2")){
                ex2s = values.get("ex2");
                if(ex2s.size()==0){
                    fillWithEmpty(ex2s,size);
                }
            }else{
                fillWithEmpty(ex2s,size);
            }

            List<Object> ex3s = new ArrayList<>();
            if(values.containsKey("ex3")){
                ex3s = values.get("ex3");
                if(ex3s.size()==0){
                    fillWithEmpty(ex3s,size);
                }
            }else{
                fillWithEmpty(ex3s,size);
            }

            List<Object> ex4s = new ArrayList<>();
            if(values.containsKey("ex4")){
                ex4s = values.get("ex4");
                if(ex4s.size()==0){
                    fillWithEmpty(ex4s,size);
                }
            }else{
                fillWithEmpty(ex4s,size);
            }

            List<Object> ex5s = new ArrayList<>();
            if(values.containsKey("ex5")){
                ex5s = values.get("ex5");
                if(ex5s.size()==0){
                    fillWithEmpty(ex5s,size);
                }
            }else{
                fillWithEmpty(ex5s,size);
            }

            List<Object> abtests = new ArrayList<>();
            if(values.containsKey("abtest")){
                abtests = values.get("abtest");
                if(abtests.size()==0){
                    fillWithEmpty(abtests,size);
                }
            }else{
                fillWithEmpty(abtests,size);
            }

            List<Object> idfas = new ArrayList<>();
            if(values.containsKey("idfa")){
                idfas = values.get("idfa");
                if(idfas.size()==0){
                    fillWithEmpty(idfas,size);
                }
            }else{
                fillWithEmpty(idfas,size);
            }


            // Only reached when size is 0 and at least one field is absent or empty. E.g.
            // items.size() == 0 with no "ex5" key leaves ex5s empty, so a size error is logged and
            // nothing is reported.
            if (  dids.size()==0 || dts.size() == 0 || cols.size() == 0 || poss.size() == 0  ||pdids.size() == 0 || algids.size() == 0 ||
                keywords.size() == 0 || spdids.size() == 0  ||
                ex1s.size() == 0 || ex2s.size() == 0 || ex3s.size() == 0 || ex4s.size() == 0  || ex5s.size() == 0 || abtests.size() == 0 ||
                idfas.size() == 0 ) {

                Logger.e("AutoTracker","栏目曝光 -> size 出错！！！");
                AppMethodBeat.o(42592);
                return;
            }



            // Zipped element-wise: one tracker item per column position
            List<Observable<Object>> listObservable = new ArrayList<>();
            // The order of these sixteen sources fixes the indexes read in apply below: pdids is
            // objects[0] and idfas is objects[15]. Moving one line means changing both places.
            listObservable.add(Observable.fromIterable(pdids));
            listObservable.add(Observable.fromIterable(dids));
            listObservable.add(Observable.fromIterable(dts));
            listObservable.add(Observable.fromIterable(spdids));
            listObservable.add(Observable.fromIterable(spdts));
            listObservable.add(Observable.fromIterable(cols));
            listObservable.add(Observable.fromIterable(poss));
            listObservable.add(Observable.fromIterable(algids));
            listObservable.add(Observable.fromIterable(keywords));
            listObservable.add(Observable.fromIterable(ex1s));
            listObservable.add(Observable.fromIterable(ex2s));
            listObservable.add(Observable.fromIterable(ex3s));
            listObservable.add(Observable.fromIterable(ex4s));
            listObservable.add(Observable.fromIterable(ex5s));
            listObservable.add(Observable.fromIterable(abtests));
            listObservable.add(Observable.fromIterable(idfas));

            // zip emits one array per index and stops at the shortest source, so 5 dids with 3
            // cols gives 3 items. The sources are plain iterables with no scheduler, so every
            // emission and the completion callback run before this method returns.
            Observable.zip(listObservable, new Function<Object[],Object>() {
                @SuppressLint("CheckResult")
                @Override
                public Object apply(@NonNull Object[] objects) throws Exception {
                    AppMethodBeat.i(45609);
                    // Each element is cast to String. Padding values are empty strings, but a
                    // non-String value from the config map would make the cast throw and send
                    // control to the error consumer.
                    String pdids = (String) objects[0];
                    String dids = (String) objects[1];
                    String dts = (String) objects[2];
                    String spdids = (String) objects[3];
                    String spdts = (String) objects[4];
                    String cols = (String)objects[5];
                    String poss = (String) objects[6];
                    String algids = (String) objects[7];
                    String keywords = (String) objects[8];
                    String ex1s = (String) objects[9];
                    String ex2s = (String) objects[10];
                    String ex3s = (String) objects[11];
                    String ex4s = (String) objects[12];
                    String ex5s = (String) objects[13];
                    String abtests = (String) objects[14];
                    String idfas = (String) objects[15];
                    // instantPost is not set on this path, so report2 sees whatever
                    // AutoTrackerItem holds by default.
                    AutoTrackerItem autoTrackerItem = new AutoTrackerItem();


                    autoTrackerItem.setEvent("impression");
                    // Column items use event type 2 and page items type 1; with an OKR_ page name,
                    // report2 sends either as OKR_impression.
                    autoTrackerItem.setEventType(2);
                    if(!TextUtils.isEmpty(eventKey)){
                        // The page name is the text before the first underscore, so "shelf_banner"
                        // gives "shelf". A key with no underscore, or only a trailing one such as
                        // "shelf_", is used whole, because split drops trailing empty strings.
                        String []e = eventKey.split("_");
                        autoTrackerItem.setPn(e.length >1 ? e[0]: eventKey);
                    }
                    // A config page data type of 0 is sent as an empty string and any other value
                    // as its decimal text, e.g. 5 becomes "5".
                    autoTrackerItem.setPdt(impressionConfigItem.getPageDataType()==0? "" :String.valueOf(impressionConfigItem.getPageDataType()));
                    autoTrackerItem.setPdid(toStringOrEmpty(pdids));
                    autoTrackerItem.setDid(toStringOrEmpty(dids));
                    // A per-item dt wins. An empty value, including padding, falls back to the
                    // config data type under the same 0-to-empty rule.
                    if(TextUtils.isEmpty(dts)){
                        autoTrackerItem.setDt(impressionConfigItem.getDataType() == 0 ? "" : String.valueOf(impressionConfigItem.getDataType()));
                    }else{
                        autoTrackerItem.setDt(toStringOrEmpty(dts));
                    }
                    autoTrackerItem.setCol(toStringOrEmpty(cols));
                    autoTrackerItem.setPos(toStringOrEmpty(poss));
                    // spdt falls back the same way, to the config's SpDataType.
                    if(TextUtils.isEmpty(spdts)){
                        autoTrackerItem.setSpdt(impressionConfigItem.getSpDataType() == 0 ? "" : String.valueOf(impressionConfigItem.getSpDataType()));
                    }else{
                        autoTrackerItem.setSpdt(toStringOrEmpty(spdts));
                    }
                    autoTrackerItem.setSpdid(toStringOrEmpty(spdids));

                    autoTrackerItem.setAlgid(toStringOrEmpty(algids));
                    autoTrackerItem.setKeyword(toStringOrEmpty(keywords));

                    autoTrackerItem.setEx1(toStringOrEmpty(ex1s));
                    autoTrackerItem.setEx2(toStringOrEmpty(ex2s));
                    autoTrackerItem.setEx3(toStringOrEmpty(ex3s));
                    autoTrackerItem.setEx4(toStringOrEmpty(ex4s));
                    autoTrackerItem.setEx5(toStringOrEmpty(ex5s));
                    autoTrackerItem.setAbtest(toStringOrEmpty(abtests));
                    autoTrackerItem.setIdfa(toStringOrEmpty(idfas));
                    AppMethodBeat.o(45609);
                    return autoTrackerItem;
                }}).subscribe(new Consumer<Object>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(Object autoTrackerItem) throws Exception {
                        AppMethodBeat.i(46435);
                        // Null results are skipped; each built item is collected and its post
                        // string logged.
                        AutoTrackerItem item = (AutoTrackerItem) autoTrackerItem;
                        if (item != null) {
                            postList.add(item);
                            Logger.d("AutoTracker", "栏目曝光 -> " + item.toPostString());
                        }

                        AppMethodBeat.o(46435);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        AppMethodBeat.i(44668);
                        Logger.exception(e);
                        AppMethodBeat.o(44668);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // Reports the whole batch once on completion, and only if at least one
                        // item was built; the handler receives the list before Beacon does.
                        AppMethodBeat.i(45673);
                        if (postList.size() > 0) {
                            addAllAndReport(postList);
                        }
                        Logger.d("AutoTracker", "自动埋点 -> event:" + eventKey + ", value:" + values);
                        AppMethodBeat.o(45673);
                    }
                });


        } catch (Exception e) {
            // Exceptions raised while preparing the lists, such as size() on a key mapped to null,
            // are logged here; errors inside the zip go to the error consumer instead.
            Logger.exception(e);
        }
        AppMethodBeat.o(42592);
    }


}

/*
 * Runs the ELM327 adapter test as a queued task and turns its outcome into a TestResult message. A
 * DataException yields the exception's message. A successful test yields a compatible or
 * not-compatible text, the latter followed by the adapter message. A failed test yields the
 * failure text formatted with the error code, plus the adapter message on a new line when that
 * message is not empty.
 */
package app.elm.test;

import android.content.Context;

import app.core.TextResources;

import app.error.DataException;

import app.task.Task;

import eu.veltero.core.ecu.Elm327;
import eu.veltero.core.localization.LocalizedString;

public class Elm327TestTask extends Task {

    public Context context;

    public Elm327TestTask(Context context){
        this.context = context;
    }

    @Override
    public Object run() {
        Elm327 elm = new Elm327(context);
        Elm327.Result result;
        try {
            // A DataException ends the test early, and its message becomes the whole result text.
            result = elm.test();
        }catch(DataException error){
            return new TestResult(false, error.getMessage());
        }
        if(result.isSuccess()){
            if(result.isCompatible())
                return new TestResult(true, LocalizedString.elm327Test_isCompatible);
            else
                return new TestResult(
                        false,
                        TextResources.getString(LocalizedString.elm327Test_isNotCompatible) + "\n" +
                                result.getMsg());
        }else
            if(result.getMsg().isEmpty()){
                return new TestResult(
                        false,
                        LocalizedString.elm327Test_failedTest
                                .format(result.getErrorCode()));
            }else
                return new TestResult(
                        false,
                        LocalizedString.elm327Test_failedTest.format(result.getErrorCode())
                                + "\n" + result.getMsg());
    }

    @Override
    public boolean isSilent(){
        return true;
    }

    public static class TestResult{

        public final String message;

        public TestResult(boolean success, String message){
            this.message = message;
        }

        /**
         * The localized string is resolved to text once, at construction.
         */
        public TestResult(boolean success, LocalizedString message){
            String text = TextResources.getString(message);
            this.message = text;
        }
    }
}

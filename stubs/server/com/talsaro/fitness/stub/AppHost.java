// The start command's host (stubs/): starts the fitness API stand-in on loopback, points the app's API host
// setting at it, then runs AppHostRun, which boots the app under Robolectric.
package com.talsaro.fitness.stub;

import com.talsaro.fitness.tv.controller.net.ApiConfig;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class AppHost {
    public static void main(String[] args) throws Exception {
        FitnessApiServer server = new FitnessApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                ApiConfig.getRequestConfig());
        System.setProperty(ApiConfig.HOST_PROPERTY, server.getHost());
        System.out.println("fitness API stand-in at " + server.getHost());
        Result result = new JUnitCore().run(AppHostRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

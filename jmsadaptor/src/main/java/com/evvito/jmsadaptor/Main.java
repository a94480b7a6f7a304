package com.evvito.jmsadaptor;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the adaptor: its listeners run until the JVM stops.
 */
public class Main {

    public static void main(String[] args) {
        new ClassPathXmlApplicationContext("applicationContext.xml").registerShutdownHook();
    }
}

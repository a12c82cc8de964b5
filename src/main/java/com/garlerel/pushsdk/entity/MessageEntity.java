package com.garlerel.pushsdk.entity;

/**
 * A push message as the vendor channels hand it on (title, ticker, text, extras JSON). It is the
 * same message the app reads back from the broadcast, so it takes its fields from that class.
 */
public class MessageEntity extends com.garlerel.yxsmarteducationlibrary.main.message.entity.MessageEntity {
}

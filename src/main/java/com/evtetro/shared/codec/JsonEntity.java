package com.evtetro.shared.codec;

// Marker for model classes exchanged through ModelJson
public interface JsonEntity {
}

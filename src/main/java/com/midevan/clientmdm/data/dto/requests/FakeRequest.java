package com.midevan.clientmdm.data.dto.requests;

/**
 * Фейковая реализация запроса.
 */
public final class FakeRequest {}

package com.garvivia.casio.programmable;

public final class R {
}

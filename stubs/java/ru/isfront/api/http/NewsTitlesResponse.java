// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: list of news titles, written from its callers.
package ru.isfront.api.http;

import java.util.ArrayList;
import java.util.List;

import ru.isfront.api.model.News;

public class NewsTitlesResponse {
    public List<News> news = new ArrayList<>();
}

package search;

public class SearchQuery extends QueryBase {

  /**
   * Stores the text under the "query" parameter. The setters below also return this, so calls can
   * be chained.
   */
  public SearchQuery(CharSequence queryString) {
    setParameter("query", queryString);
  }

  /** Attributes to highlight in the results */
  public SearchQuery setAttributesToHighlight(String... values) {
    setParameter("attributesToHighlight", buildValueList(values));
    return this;
  }

  /** Attributes to snippet in the results */
  public SearchQuery setAttributesToSnippet(String... values) {
    setParameter("attributesToSnippet", buildValueList(values));
    return this;
  }

  public SearchQuery() {
    super();
  }

  /**
   * Copies state through the QueryBase copy constructor.
   */
  public SearchQuery(SearchQuery copy) {
    super(copy);
  }

  /** Sets the facets to request for the search. @return this query */
  public SearchQuery setFacets(String... values) {
    setParameter("facets", buildValueList(values));
    return this;
  }

  /** Attributes to retrieve for the search */
  public SearchQuery setAttributesToRetrieve(String... values) {
    setParameter("attributesToRetrieve", buildValueList(values));
    return this;
  }

}

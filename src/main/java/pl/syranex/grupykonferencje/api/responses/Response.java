/*
 * Empty root interface that every Response-named interface here extends, directly or through
 * GetListResponse.
 */
package pl.syranex.grupykonferencje.api.responses;

public interface Response {

}
